package com.norvero.assist.api;

import com.common.api.UrlBuilder;

public class ApiUrls extends UrlBuilder {

	public static String getBaseUrl() {
		return buildUrl("");
	}

}
