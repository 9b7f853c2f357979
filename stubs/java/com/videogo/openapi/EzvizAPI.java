// Stand-in for the EZVIZ Open SDK (com.videogo), used because it is not served.
package com.videogo.openapi;

import com.videogo.camera.CameraInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.util.LocalInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The EZVIZ open API. Each camera here is a device of its own (its device id is its camera id).
 * transferAPI answers {"result":{"code","msg"}}: adding a device needs its serial and its
 * verify code.
 */
public class EzvizAPI {
    private static final EzvizAPI INSTANCE = new EzvizAPI();
    private String accessToken;

    public static EzvizAPI getInstance() {
        return INSTANCE;
    }

    public synchronized String getAccessToken() {
        return accessToken;
    }

    public synchronized void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        LocalInfo.getInstance().setAccessToken(accessToken);
    }

    /** The SDK's own login page is not part of this app; the token is dropped so a new one is fetched. */
    public void gotoLoginPage() {
        setAccessToken(null);
    }

    public void checkFeatureCode() {
    }

    public void clearVtduTokens() {
    }

    public CameraInfoEx getCameraInfo(String cameraId) throws BaseException {
        if (cameraId == null || cameraId.length() == 0) {
            throw new BaseException("camera not exist", 20002);
        }
        return new CameraInfoEx(cameraId, cameraId);
    }

    public void setDeviceVideoLevel(String cameraId, String deviceId, int channelNo, int videoLevel) throws BaseException {
        if (deviceId == null || deviceId.length() == 0) {
            throw new BaseException("device not exist", 20018);
        }
    }

    public boolean deleteDevice(String deviceId) throws BaseException {
        if (deviceId == null || deviceId.length() == 0) {
            throw new BaseException("device not exist", 20018);
        }
        return true;
    }

    public String transferAPI(String request) throws BaseException {
        try {
            JSONObject json = new JSONObject(request);
            JSONObject params = json.optJSONObject("params");
            String method = json.optString("method");
            int code = 200;
            String msg = "success";
            if ("device/sdk/addDevice".equals(method)) {
                if (params == null || params.optString("deviceSerial").length() == 0) {
                    code = 20020;
                    msg = "device serial is empty";
                } else if (params.optString("validateCode").length() == 0) {
                    code = 20010;
                    msg = "verify code is wrong";
                }
            }
            JSONObject result = new JSONObject();
            result.put("code", String.valueOf(code));
            result.put("msg", msg);
            return new JSONObject().put("result", result).toString();
        } catch (JSONException e) {
            throw new BaseException(e.getMessage(), 10001);
        }
    }
}
