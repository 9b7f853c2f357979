package com.norvero.realtime.config;

import com.common.cache.UrlBuilder;

/**
 * Addresses of the live video calls: the server's API path (the one MainLiveFragment names for
 * its ad call), to which each call appends its code.
 */
public class ApiConfig extends UrlBuilder {
    /**
     * The trailing slash lets a call code be appended directly.
     */
    static final String API_PATH = "/boss/appess/";

    public static String getBaseUrl() {
        return buildUrl(API_PATH);
    }

    public static String getServerUrl() {
        return buildServerUrl(API_PATH);
    }
}
