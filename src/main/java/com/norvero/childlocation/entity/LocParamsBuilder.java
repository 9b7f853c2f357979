/*
 * Builds the JSON request strings for device listing, adding, editing and deleting, for device
 * queries and commands, and for banner loading. Each method nests a method-specific object under
 * "body" beside a header from the inherited builderHeader, logs the result and returns it as text.
 * The single instance keeps the context from the latest getInstance call in a static field, which
 * getContext hands to the base class. getUserId reads the current user's id.
 */
package com.norvero.childlocation.entity;

import android.content.Context;

import com.common.entity.BaseParamsBuilder;
import com.common.entity.CUser;
import com.common.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LocParamsBuilder extends BaseParamsBuilder {

    private static final String TAG = LocParamsBuilder.class.getSimpleName();
    /**
     * Created eagerly when the class loads; every getInstance call returns this same object.
     */
    private static LocParamsBuilder ourInstance = new LocParamsBuilder();

    /**
     * Each call overwrites the shared context, so the builder works with whichever context was
     * passed last. Call this before any builder method so that getContext does not return null.
     */
    public static LocParamsBuilder getInstance(Context ctx) {
        LocParamsBuilder.context = ctx;
        return ourInstance;
    }

    private static Context context;

    private LocParamsBuilder() {
    }

    @Override
    protected String getUserId() {
        CUser user = CUser.getCurrentUser();
        // Reads userId from CUser.getCurrentUser on every call, so the id reflects whichever user
        // is current at that moment.
        return user.userId;
    }

    @Override
    protected Context getContext() {
        return context;
    }

    public String deviceList(String deviceType) {
        JSONObject paramsJson = new JSONObject();
        // This same value is handed to builderHeader in every method of this class.
        String uuid = "";
        try {
            paramsJson.put("header", builderHeader(uuid));
            JSONObject body = new JSONObject();
            body.put("deviceType", deviceType);
            paramsJson.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, paramsJson.toString());
        return paramsJson.toString();
    }

    public String addDevice(String deviceType, String deviceId, String deviceName, String imei) {
        JSONObject paramsJson = new JSONObject();
        String uuid = "";
        try {
            paramsJson.put("header", builderHeader(uuid));
            JSONObject body = new JSONObject();
            body.put("deviceType", deviceType);
            body.put("deviceId", deviceId);
            body.put("deviceName", deviceName);
            body.put("imei", imei);
            paramsJson.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, paramsJson.toString());
        return paramsJson.toString();
    }

    /**
     * The deviceId parameter is sent under the key "userDeviceId", so callers must pass the value
     * the server expects under that key, not the device's own deviceId.
     */
    public String editDevice(String deviceId, String name) {
        JSONObject paramsJson = new JSONObject();
        String uuid = "";
        try {
            paramsJson.put("header", builderHeader(uuid));
            JSONObject body = new JSONObject();
            body.put("userDeviceId", deviceId);
            body.put("deviceName", name);
            paramsJson.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, paramsJson.toString());
        return paramsJson.toString();
    }

    public String deleteDevice(String deviceId) {
        JSONObject paramsJson = new JSONObject();
        String uuid = "";
        try {
            paramsJson.put("header", builderHeader(uuid));
            JSONObject body = new JSONObject();
            body.put("userDeviceId", deviceId);
            paramsJson.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, paramsJson.toString());
        return paramsJson.toString();
    }

    /**
     * queryDevice and sendCommand build identical payloads: a serviceName plus the caller's JSON
     * object nested under "params".
     */
    public String queryDevice(String serviceName, JSONObject obj) {
        JSONObject paramsJson = new JSONObject();
        String uuid = "";
        try {
            paramsJson.put("header", builderHeader(uuid));
            JSONObject body = new JSONObject();
            body.put("serviceName", serviceName);
            body.put("params", obj);
            paramsJson.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, paramsJson.toString());
        return paramsJson.toString();
    }

    public String sendCommand(String serviceName, JSONObject obj) {
        JSONObject paramsJson = new JSONObject();
        String uuid = "";
        try {
            paramsJson.put("header", builderHeader(uuid));
            JSONObject body = new JSONObject();
            body.put("serviceName", serviceName);
            body.put("params", obj);
            paramsJson.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, paramsJson.toString());
        return paramsJson.toString();
    }

    public String loadBanner(int pos, int page, int showCount, int type) {
        JSONObject paramsJson = new JSONObject();
        String uuid = "";
        try {
            paramsJson.put("header", builderHeader(uuid));

            JSONObject body = new JSONObject();
            body.put("position", pos);
            body.put("page", page);
            body.put("showCount", showCount);
            // type is sent only when it is positive. For example, loadBanner(1, 2, 10, 0) yields
            // body {"position":1,"page":2,"showCount":10} with no type key.
            if (type > 0) {
                body.put("type", type);
            }
            paramsJson.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, paramsJson.toString());
        return paramsJson.toString();
    }
}
