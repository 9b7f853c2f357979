/*
 * Gives other code one static entry point, getBaseUrl, which is backed by the buildUrl helper
 * inherited from UrlBuilder.
 */
package com.norvero.assist.api;

import com.common.cache.UrlBuilder;

public class ApiUrls extends UrlBuilder {

	public static String getBaseUrl() {
		return buildUrl("");
	}

}
