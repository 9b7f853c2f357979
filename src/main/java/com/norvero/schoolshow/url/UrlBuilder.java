/*
 * Gives the show requests a static URL from the inherited buildUrl.
 */
package com.norvero.schoolshow.url;

public class UrlBuilder extends com.common.cache.UrlBuilder{
	public static String getBaseUrl(){
		return buildUrl("");
	}
}
