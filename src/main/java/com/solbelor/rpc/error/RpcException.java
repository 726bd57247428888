/*
 * Checked exception carrying an RPC failure's cause; code is 0 with either constructor.
 */
package com.solbelor.rpc.error;

public final class RpcException extends Exception
{

	/**
	 * 错误代码
	 */
	@SuppressWarnings("unused")
	private int code;

	public RpcException()
	{
		this.code = 0;
	}

	public RpcException(final Throwable ex)
	{
		super(ex);
	}
}
