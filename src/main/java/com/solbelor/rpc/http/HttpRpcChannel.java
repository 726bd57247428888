/*
 * Sends each remote call as an HTTP POST of a text body to the configured base URL with the method
 * name appended, and returns the response body as a string. The constructor builds one HTTP/1.1
 * client from the config's charset and URL, and every call reuses it. Content type and charset are
 * read from the config on each call. Any status other than 200 becomes an IOException.
 */
package com.solbelor.rpc.http;

import com.solbelor.rpc.RpcChannel;
import com.solbelor.rpc.config.RpcConfig;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 
 * 1. <br>
 * The implementation of json-rpc calling based on http protocol.</br>
 * 
 */

public final class HttpRpcChannel implements RpcChannel
{

	private String baseUrl;
	private RpcConfig rpcConfig;
	private DefaultHttpClient client;

	public HttpRpcChannel(RpcConfig rpcConfig) throws URISyntaxException
	{
		this.rpcConfig = rpcConfig;
		initClient();
	}

	private void initClient()
	{
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, rpcConfig.getCharset());
		// http param setting
		HttpConnectionParams.setConnectionTimeout(params, 0); // 连接超时
		HttpConnectionParams.setTcpNoDelay(params, true);// 禁用Nagle算法
		baseUrl = rpcConfig.getServerUrl();
		client = new DefaultHttpClient(params);

		// Each connection is closed after its response instead of being kept alive for later
		// calls.
		client.setReuseStrategy(new NoConnectionReuseStrategy());
	}

	/**
	 * 调用远程方法，返回服务器结果</br>
	 */
	public final String call(final String method, final String params)
			throws URISyntaxException, IOException
	{

		// Plain string concatenation, so the base must end with a slash: a base ending in
		// gamebox-server/ and the method loadads give a path ending in gamebox-server/loadads.
		URI uri = new URI(this.baseUrl + method);

		HttpPost httpPost = new HttpPost(uri);
		StringEntity entity;

		entity = new StringEntity(params, rpcConfig.getCharset());
		httpPost.setEntity(entity);
		httpPost.setHeader("Content-Type", rpcConfig.getContentType());
		httpPost.setHeader("Content-Encoding", rpcConfig.getCharset());

		HttpResponse httpResponse = null;

		if (client == null)
			initClient();

		httpResponse = client.execute(httpPost);

		if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
		{
			// Aborting releases the connection without reading the error body.
			httpPost.abort();

			throw new IOException("Network Error:"
					+ httpResponse.getStatusLine() + ",Error Code:"
					+ httpResponse.getStatusLine().getStatusCode());
		}

		String data = EntityUtils.toString(httpResponse.getEntity(),
				rpcConfig.getCharset());

		return data;

	}
}
