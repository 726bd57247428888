/*
 * Supplies the JSON channel's settings: the server URL from the gamebox.server.url system
 * property, falling back to a fixed default, a text/json content type and the UTF-8 charset.
 */
package com.solbelor.rpc.config;

/**
 * 
 * 1. Json rpc config </br>
 * 
 */
public final class JsonRpcConfig extends RpcConfig
{
	private String serverUrl = System.getProperty("gamebox.server.url",
			"http://203.0.113.10:8080/gamebox-server/");

	@Override
	public final String getServerUrl()
	{
		return serverUrl;
	}

	@Override
	public final String getContentType()
	{
		return "text/json";
	}

	@Override
	public final String getCharset()
	{
		return "UTF-8";
	}

}
