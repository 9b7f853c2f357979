/*
 * Supplies the API base address through the inherited buildUrl helper.
 */
package com.norvero.schoollink.api;

import com.common.cache.UrlBuilder;

/**
 * Api接口地址。
 */
public class ApiUrl extends UrlBuilder {

	public static String getBaseUrl() {
		return buildUrl("");
	}
}
