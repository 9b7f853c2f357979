/*
 * Request body for user/sdk/openYSService; EzvizRequests.openService sets the phone and SMS code
 * in params, then converts it to JSON and sends it.
 */
package com.norvero.realtime.ezviz;

import com.videogo.openapi.annotation.Serializable;

public class OpenServiceRequest {
    @Serializable(name = "method")
    public String method = "user/sdk/openYSService";
    @Serializable(name = "params")
    public OpenServiceParams params = new OpenServiceParams();


    @Serializable
    public class OpenServiceParams {
        @Serializable(name = "phone")
        public String phone;
        @Serializable(name = "smsCode")
        public String smsCode;
    }
}
