package com.norvero.childlocation.api;

import com.common.cache.UrlBuilder;

public class Endpoints extends UrlBuilder {

    public static String getDefaultUrl(){
        return buildUrl("");
    }
}
