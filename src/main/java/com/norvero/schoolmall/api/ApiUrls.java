/*
 * Builds the base address of the mall API by passing the path "/boss/appess/" to
 * UrlBuilder.buildUrl.
 */
package com.norvero.schoolmall.api;

import com.common.cache.UrlBuilder;

public class ApiUrls extends UrlBuilder {
    public static String getBaseUrl() {
        return buildUrl("/boss/appess/");
    }
}
