package com.norvero.schoolshow.url;

public class UrlBuilder extends com.common.url.UrlBuilder{
	public static String getBaseUrl(){
		return buildUrl("");
	}
}
