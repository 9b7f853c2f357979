/*
 * Gives the default and base service addresses, each built through the inherited UrlBuilder.build.
 */
package com.norvero.schoolinfo.settings;

import com.common.cache.UrlBuilder;

public class AppPrefs extends UrlBuilder {
	
	/**
	 * 获取默认地址
	 */
	public static String getDefaultValue() {
                return build("");
	}

	/**
	 * 获取接口基础地址
	 */
	public static String getBaseUrl() {
		return build("");
	}
}
