/*
 * Request body for the SMS code method; EzvizRequests.sendSmsCode sets only the phone in params
 * before sending it.
 */
package com.norvero.realtime.ezviz;

import com.videogo.openapi.annotation.Serializable;

public class SmsCodeRequest {
    @Serializable(name = "method")
    public String method = "msg/smsCode/openYSService";
    @Serializable(name = "params")
    public SmsCodeParams params = new SmsCodeParams();

    @Serializable
    public class SmsCodeParams {
        @Serializable(name = "phone")
        public String phone;
    }
}
