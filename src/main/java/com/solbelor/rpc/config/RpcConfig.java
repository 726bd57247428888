package com.solbelor.rpc.config;

/**
 * 
 * Rpc config class. All rpc channel should have specific config.</br>
 * This class declare those config items that all channel need to provide</br>
 * 
 */
public class RpcConfig
{
	/**
	 * Subclasses must override this; HttpRpcChannel reads it during construction, so the base
	 * class cannot be used as a config.
	 */
	public String getServerUrl()
	{
		throw new UnsupportedOperationException();
	}

	public String getContentType()
	{
		return "application/examplevendor";
	}

	public String getCharset()
	{
		return "UTF-8";
	}

}
