/*
 * Builds JSON requests for the game server, sends them through an HTTP channel and turns the
 * replies into ad settings. Every transport, URI or JSON failure reaches callers as RpcException.
 * One shared instance is created eagerly with the default JSON config, and its constructor opens
 * the channel that both calls reuse.
 */
package com.solbelor.rpc.ads;

import com.solbelor.rpc.RpcChannel;
import com.solbelor.rpc.ads.model.AdConfig;
import com.solbelor.rpc.config.JsonRpcConfig;
import com.solbelor.rpc.error.RpcException;
import com.solbelor.rpc.http.HttpRpcChannel;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 1. This class is used for game server api calling</br>
 * 2. Used singleton pattern</br>
 * 
 */
public final class GameServerClient
{
	// 单例子

	public static GameServerClient instance = new GameServerClient(
			new JsonRpcConfig());

	private JsonRpcConfig config;

	private RpcChannel rpcChannel;

	private GameServerClient(final JsonRpcConfig config)
	{
		this.config = config;
		try
		{
			this.rpcChannel = new HttpRpcChannel(this.config);
		}
		catch (URISyntaxException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 获得广告配置</br>
	 * 点击-进 数量，图，FPS（图变化的频率）
	 * 
	 * @throws RpcException
	 */
	public AdConfig fetchAdConfig(boolean isPortrait) throws RpcException
	{
		// Returned even when the server reports version 0; then only version is set, and the other
		// fields keep their defaults, so imageLinks stays null.
		AdConfig config = new AdConfig();

		try
		{
			JSONObject requestJson = new JSONObject();
			requestJson.put("isPortrait", isPortrait);

			String jsonString = this.rpcChannel.call("loadads",
					requestJson.toString());

			JSONObject jsonObject = new JSONObject(jsonString);
			// 版本号
			config.version = jsonObject.getInt("version");
			if (config.version != 0)
			// 有广告
			{
				// 图个数
				config.numberOfImages = jsonObject.getInt("numberofimages");
				// 每秒几幅图
				config.fps = jsonObject.getInt("fps");
				// 跳转地址
				config.marketLink = jsonObject.getString("marketlink");

				// 广告图地址
				config.imageLinks = new LinkedList<String>();

				// Each element must be an object with an imagelink string, appended in order; a
				// missing key throws JSONException, so the whole fetch fails rather than returning
				// a partial list.
				JSONArray array = jsonObject.getJSONArray("imagelinks");
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject item = array.getJSONObject(i);
					config.imageLinks.add(item.getString("imagelink"));
				}
			}
		}
		catch (final URISyntaxException e)
		{
			throw new RpcException(e);
		}
		catch (final IOException e)
		{
			throw new RpcException(e);
		}
		catch (JSONException e)
		{
			throw new RpcException(e);
		}

		return config;
	}

	/**
	 * 上报log
	 * 
	 * @param eventName
	 * @throws RpcException
	 */
	public void logEvent(final String eventName) throws RpcException
	{
		try
		{
			JSONObject requestJson = new JSONObject();
			requestJson.put("eventname", eventName);

			// The reply body is discarded; only a non-200 status, a transport error or a bad URI
			// surfaces, wrapped as RpcException.
			this.rpcChannel.call("eventlog", requestJson.toString());
		}
		catch (final URISyntaxException e)
		{
			throw new RpcException(e);
		}
		catch (final IOException e)
		{
			throw new RpcException(e);
		}
		catch (JSONException e)
		{
			throw new RpcException(e);
		}

	}
}
