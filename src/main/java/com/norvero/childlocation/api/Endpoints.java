package com.norvero.childlocation.api;

import com.common.api.UrlBuilder;

public class Endpoints extends UrlBuilder {

    public static String getDefaultUrl(){
        return buildUrl("");
    }
}
