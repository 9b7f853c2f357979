/*
 * Request body for device/sdk/addDevice. Its keys match the JSON that VerifyDeviceTask builds by
 * hand, and EzvizRequests.addDevice fills params before conversion.
 */
package com.norvero.realtime.ezviz;

import com.videogo.openapi.annotation.Serializable;

public class AddDeviceRequest {
    @Serializable(name = "method")
    public String method = "device/sdk/addDevice";
    @Serializable(name = "params")
    public AddDeviceParams params = new AddDeviceParams();


    @Serializable
    public class AddDeviceParams {
        @Serializable(name = "accessToken")
        public String accessToken;
        @Serializable(name = "deviceSerial")
        public String deviceSerial;
        @Serializable(name = "validateCode")
        public String validateCode;
    }
}
