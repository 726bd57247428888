package com.solbelor.rpc.ads.model;

import java.util.List;

/**
 * 
 * 1. Ad configuration
 * 
 */
public final class AdConfig
{
	/**
	 * 广告版本号
	 */
	public int version;

	/**
	 * 图个数
	 */
	public int numberOfImages;

	/**
	 * 播放速度
	 */
	public int fps;

	/**
	 * 点击-进 地址
	 */
	public String marketLink;

	/** 广告图地址 */
	public List<String> imageLinks;
}
