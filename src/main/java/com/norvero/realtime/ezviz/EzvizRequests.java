/*
 * Static helpers for Ezviz SDK methods. Each fills a request object, converts it to JSON with
 * ReflectionUtils, sends it through EzvizAPI.transferAPI and hands the reply to checkResult. They
 * return true or throw and never return false, so a caller learns of failure only from
 * BaseException or JSONException.
 */
package com.norvero.realtime.ezviz;

import com.common.entity.BaseParamsBuilder;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EzvizAPI;
import com.videogo.openapi.ReflectionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EzvizRequests {

    public static boolean checkResult(String result) throws BaseException, JSONException {
        // A reply that is not JSON, or that has no "result" object, throws JSONException before
        // any code is read.
        JSONObject response = new JSONObject(result);
        JSONObject jResult = response.getJSONObject("result");
        // A missing code defaults to 10000 and a missing msg to "Resp Error:" plus the code. So
        // {"result":{}} throws BaseException with message "Resp Error:10000" and code 10000,
        // unless CODE_SUCCESS equals 10000.
        int code = jResult.optInt("code", 10000);
        String msg= jResult.optString("msg", "Resp Error:" + code);
        if (code != BaseParamsBuilder.CODE_SUCCESS) {
            throw new BaseException(msg, code);
        }
        return true;
    }

    /**
     * 开通萤石服务
     */
    public static boolean openService(String phone, String smsCode) throws BaseException, JSONException {
        OpenServiceRequest requestBody = new OpenServiceRequest();
        requestBody.params.phone = phone;
        requestBody.params.smsCode = smsCode;
        JSONObject requestBodyJson = ReflectionUtils.convObjectToJSON(requestBody);
        String resultString = EzvizAPI.getInstance().transferAPI(requestBodyJson.toString());
        return checkResult(resultString);
    }

    /**
     * 添加萤石设备
     */
    public static boolean addDevice(String deviceSerial, String validateCode) throws BaseException, JSONException {
        AddDeviceRequest requestBody = new AddDeviceRequest();
        requestBody.params.deviceSerial = deviceSerial;
        requestBody.params.validateCode = validateCode;
        // The access token is taken from the SDK instance, not from the caller.
        requestBody.params.accessToken = EzvizAPI.getInstance().getAccessToken();
        JSONObject requestBodyJson = ReflectionUtils.convObjectToJSON(requestBody);
        String resultString = EzvizAPI.getInstance().transferAPI(requestBodyJson.toString());
        return checkResult(resultString);
    }

    /**
     * 发送短信验证码
     */
    public static boolean sendSmsCode(String phone) throws BaseException, JSONException {
        SmsCodeRequest requestBody = new SmsCodeRequest();
        requestBody.params.phone = phone;
        JSONObject requestBodyJson = ReflectionUtils.convObjectToJSON(requestBody);
        String resultString = EzvizAPI.getInstance().transferAPI(requestBodyJson.toString());
        return checkResult(resultString);
    }
}
