/*
 * Gives the sub-service address by handing an empty path to UrlBuilder.build.
 */
package com.norvero.schoolinfo.config;

import com.common.cache.UrlBuilder;

/**
 * 子服务地址
 */
public class StringUrl {

	/**
	 * 获取子服务地址
	 */
	public static String getSubServerUrl() {
		return UrlBuilder.build("");
	}
}
