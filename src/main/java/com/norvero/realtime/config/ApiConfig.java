package com.norvero.realtime.config;

import com.common.cache.UrlBuilder;

/**
 * Addresses of the live video calls: the server's base address, to which each call appends its
 * code.
 */
public class ApiConfig extends UrlBuilder {

    public static String getBaseUrl() {
        return buildUrl("");
    }

    public static String getServerUrl() {
        return buildServerUrl("");
    }
}
