package com.solbelor.rpc;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * 
 * 
 * 
 * 1. This class is used for remote procedure call.<br>
 * 
 * 2. Use http implementation.
 * 
 */
public interface RpcChannel
{

	/**
	 * 调用远程方法，返回服务器结果</br>
	 */
	public String call(final String method, final String params)
			throws URISyntaxException, IOException;
}
