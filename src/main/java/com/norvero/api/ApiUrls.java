package com.norvero.api;

import com.common.cache.UrlBuilder;

/**
 * Base endpoints of the app's own requests, built by UrlBuilder from the given path; the callers
 * append the operation code.
 */
public class ApiUrls extends UrlBuilder {

    /**
     * Every getter without a path resolves to the "/boss/appbase/" base; the path-taking getters
     * pass their path to buildUrl unchanged.
     */
    public static String getBaseUrl() {
        return getBaseUrl("/boss/appbase/");
    }

    public static String getBaseUrl(String path) {
        return buildUrl(path);
    }

    public static String getUrl(String path) {
        return buildUrl(path);
    }

    public static String buildModuleUrl(String path) {
        return buildUrl(path);
    }

    public static String getDefaultUrl() {
        return getBaseUrl();
    }

    public static String getServerUrl() {
        return getBaseUrl();
    }
}
