/*
 * Both static helpers delegate to the inherited buildUrl; getDefaultUrl passes no path of its own.
 */
package com.norvero.childlocation.api;

import com.common.cache.UrlBuilder;

public class Endpoints extends UrlBuilder {

    public static String getDefaultUrl(){
        return buildUrl("");
    }

    public static String getUrl(String path) {
        return buildUrl(path);
    }
}
