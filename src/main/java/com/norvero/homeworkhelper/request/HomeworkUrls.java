/*
 * Supplies the base address for homework helper requests by passing a fixed path to the inherited
 * buildUrl.
 */
package com.norvero.homeworkhelper.request;

import com.common.cache.UrlBuilder;

public class HomeworkUrls extends UrlBuilder {
	@SuppressWarnings("unused")
	private static final String TAG = HomeworkUrls.class.getSimpleName();
	
	/**
	 * 获取baseUrl
	 */
	public static String getBaseUrl() {
		return buildUrl("/boss/apphhs/");
	}
}
