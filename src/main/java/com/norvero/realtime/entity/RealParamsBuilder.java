/*
 * Builds the JSON request strings the app sends to its server, one public method per request type.
 * Each method makes an object with a "header" from the inherited builderHeader for that request's
 * code, such as "A7004". Where the request has fields, it adds a "body" object holding them, then
 * returns the whole object as a string. All methods but signIn also pass the string to Logger.log.
 * The constructor is private, so callers reach the builders only through getInstance, which always
 * stores the caller's Context first; the overridden getContext returns that Context and getUserId
 * reads the current CUser.
 */
package com.norvero.realtime.entity;

import android.content.Context;

import com.common.entity.BaseParamsBuilder;
import com.common.entity.CUser;
import com.common.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RealParamsBuilder extends BaseParamsBuilder {

    private static final String TAG = RealParamsBuilder.class.getSimpleName();

    /**
     * Static and overwritten by every getInstance call, so it always holds the context of the most
     * recent caller, shared by everyone using the single instance.
     */
    private static Context context;

    private RealParamsBuilder() {
    }

    /**
     * Hands back the same instance on every call; the argument only replaces the stored context,
     * it never creates a new builder.
     */
    public static RealParamsBuilder getInstance(Context context) {
        RealParamsBuilder.context = context;
        return ourInstance;
    }

    @Override
    protected Context getContext() {
        return context;
    }

    @Override
    protected String getUserId() {
        // Looked up on each call rather than cached, so it follows whichever user CUser reports as
        // current at that moment.
        return CUser.getCurrentUser().userId;
    }

    /**
     * Static fields are set in source order when the class loads, so this instance exists before
     * getInstance can run even though it is declared below it; the empty constructor does not
     * touch context.
     */
    private static RealParamsBuilder ourInstance = new RealParamsBuilder();

    /**
     * The only request here with a header and no body.
     */
    public String fetchAccessToken() {
        JSONObject requestObj = new JSONObject();
        try {
            JSONObject headerObj = builderHeader("A7001");
            requestObj.put("header", headerObj);
        } catch (JSONException e) {
            // After a JSONException the stack trace is printed and the method still returns
            // whatever was put into requestObj so far; if builderHeader itself throws, the result
            // is "{}". Every builder below follows this pattern.
            e.printStackTrace();
        }
        Logger.log(TAG, requestObj.toString());

        return requestObj.toString();
    }

    /**
     * Callers in this package start paging at 1, as does fetchMyDeviceList below.
     */
    public String fetchMyFavoriteList(int pageIndex) {
        JSONObject requestObj = new JSONObject();
        try {
            JSONObject headerObj = builderHeader("A7002");
            requestObj.put("header", headerObj);

            JSONObject bodyObj = new JSONObject();
            bodyObj.put("pageIndex", pageIndex);

            requestObj.put("body", bodyObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, requestObj.toString());

        return requestObj.toString();
    }

    public String fetchMyDeviceList(int pageIndex) {
        JSONObject requestObj = new JSONObject();
        try {
            JSONObject headerObj = builderHeader("A7003");
            requestObj.put("header", headerObj);

            JSONObject bodyObj = new JSONObject();
            bodyObj.put("pageIndex", pageIndex);

            requestObj.put("body", bodyObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, requestObj.toString());

        return requestObj.toString();
    }

    /**
     * Example: fetchCameraList("1", "S01", 2, 1) gives a body
     * {"type":"1","schoolCode":"S01","authorityType":2,"pageIndex":1} under code "A7004".
     * Android's JSONObject.put removes the key when the value is null, so a null type or
     * schoolCode leaves that key out of the body; the same holds for every String field in this
     * class.
     */
    public String fetchCameraList(String type, String schoolCode, int authorityType, int pageIndex) {
        JSONObject requestObj = new JSONObject();
        try {
            JSONObject headerObj = builderHeader("A7004");
            requestObj.put("header", headerObj);

            JSONObject bodyObj = new JSONObject();
            bodyObj.put("type", type);
            bodyObj.put("schoolCode", schoolCode);
            bodyObj.put("authorityType", authorityType);
            bodyObj.put("pageIndex", pageIndex);

            requestObj.put("body", bodyObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, requestObj.toString());

        return requestObj.toString();
    }

    public String deviceDetail(String deviceInfoId) {
        JSONObject requestObj = new JSONObject();
        try {
            JSONObject headerObj = builderHeader("A7005");
            requestObj.put("header", headerObj);

            JSONObject bodyObj = new JSONObject();
            // The key is spelled "deviceinfoId" with a lower-case i, unlike the parameter;
            // updateCameraInfo sends the same key.
            bodyObj.put("deviceinfoId", deviceInfoId);

            requestObj.put("body", bodyObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, requestObj.toString());

        return requestObj.toString();
    }

    public String fetchCommentList(String cameraId, int pageIndex) {
        JSONObject requestObj = new JSONObject();
        try {
            JSONObject headerObj = builderHeader("A7006");
            requestObj.put("header", headerObj);

            JSONObject bodyObj = new JSONObject();
            bodyObj.put("cameraId", cameraId);
            bodyObj.put("pageIndex", pageIndex);

            requestObj.put("body", bodyObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, requestObj.toString());

        return requestObj.toString();
    }

    /**
     * Two parameters go out under other names: commentId as "parentCommentId" and receiverUserId
     * as "parentUserId". BottomPanelFragment passes "" for both.
     */
    public String comment(String cameraId, String commentId, String receiverUserId, String content) {
        JSONObject requestObj = new JSONObject();
        try {
            JSONObject headerObj = builderHeader("A7007");
            requestObj.put("header", headerObj);

            JSONObject bodyObj = new JSONObject();
            bodyObj.put("cameraId", cameraId);
            bodyObj.put("parentCommentId", commentId);
            bodyObj.put("parentUserId", receiverUserId);
            bodyObj.put("content", content);

            requestObj.put("body", bodyObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, requestObj.toString());

        return requestObj.toString();
    }

    public String deleteComment(String commentId) {
        JSONObject requestObj = new JSONObject();
        try {
            JSONObject headerObj = builderHeader("A7008");
            requestObj.put("header", headerObj);

            JSONObject bodyObj = new JSONObject();
            bodyObj.put("commentId", commentId);

            requestObj.put("body", bodyObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, requestObj.toString());

        return requestObj.toString();
    }

    /**
     * Same body shape as likeOrNot, only the code differs ("A7009" here, "A7011" there);
     * BottomPanelFragment sends type "A" when its box is checked and "D" when unchecked.
     */
    public String favoriteOrNot(String cameraId, String type) {
        JSONObject requestObj = new JSONObject();
        try {
            JSONObject headerObj = builderHeader("A7009");
            requestObj.put("header", headerObj);

            JSONObject bodyObj = new JSONObject();
            bodyObj.put("cameraId", cameraId);
            bodyObj.put("type", type);

            requestObj.put("body", bodyObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, requestObj.toString());

        return requestObj.toString();
    }

    public String likeOrNot(String cameraId, String type) {
        JSONObject requestObj = new JSONObject();
        try {
            JSONObject headerObj = builderHeader("A7011");
            requestObj.put("header", headerObj);

            JSONObject bodyObj = new JSONObject();
            bodyObj.put("cameraId", cameraId);
            bodyObj.put("type", type);

            requestObj.put("body", bodyObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, requestObj.toString());

        return requestObj.toString();
    }

    /**
     * Identifies the device by serial rather than by deviceinfoId, as deleteDevice and
     * fetchCameraListByDevice also do.
     */
    public String updateDeviceInfo(String deviceSerial, String deviceName) {
        JSONObject requestObj = new JSONObject();
        try {

            JSONObject headerObj = builderHeader("A7017");
            requestObj.put("header", headerObj);

            JSONObject bodyObj = new JSONObject();
            bodyObj.put("deviceSerial", deviceSerial);
            bodyObj.put("deviceName", deviceName);

            requestObj.put("body", bodyObj);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, requestObj.toString());

        return requestObj.toString();
    }

    public String updateCameraInfo(String address, String deviceType, String authority, String introduction, String deviceinfoId, String cameraName) {
        JSONObject requestObj = new JSONObject();
        try {
            JSONObject headerObj = builderHeader("A7015");
            requestObj.put("header", headerObj);

            JSONObject bodyObj = new JSONObject();
            bodyObj.put("address", address);
            bodyObj.put("deviceType", deviceType);
            bodyObj.put("authority", authority);
            bodyObj.put("introduction", introduction);
            bodyObj.put("deviceinfoId", deviceinfoId);
            bodyObj.put("cameraName", cameraName);

            requestObj.put("body", bodyObj);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, requestObj.toString());

        return requestObj.toString();
    }

    /**
     * Parameter names differ from the keys: p is sent as "page" and pSize as "showCount";
     * loadAd(1, 2, 10, 0) gives the body {"position":1,"page":2,"showCount":10,"type":0}.
     */
    public String loadAd(int position, int p, int pSize, int type) {
        JSONObject requestObj = new JSONObject();
        try {
            JSONObject headerObj = builderHeader("A3001");
            requestObj.put("header", headerObj);

            JSONObject bodyObj = new JSONObject();
            bodyObj.put("position", position);
            bodyObj.put("page", p);
            bodyObj.put("showCount", pSize);
            bodyObj.put("type", type);

            requestObj.put("body", bodyObj);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, requestObj.toString());

        return requestObj.toString();
    }

    /**
     * Unlike the other builders, the finished request is not passed to Logger.log.
     */
    public String signIn(String userCode, String password) {
        JSONObject requestObj = new JSONObject();
        try {
            JSONObject headerObj = builderHeader("A0008");
            requestObj.put("header", headerObj);

            JSONObject bodyObj = new JSONObject();
            bodyObj.put("userCode", userCode);
            bodyObj.put("password", password);

            requestObj.put("body", bodyObj);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return requestObj.toString();
    }

    public String fetchCameraListByDevice(String deviceSerial, int pageIndex) {
        JSONObject requestObj = new JSONObject();
        try {
            JSONObject headerObj = builderHeader("A7016");
            requestObj.put("header", headerObj);

            JSONObject bodyObj = new JSONObject();
            bodyObj.put("deviceSerial", deviceSerial);
            bodyObj.put("pageIndex", pageIndex);

            requestObj.put("body", bodyObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, requestObj.toString());

        return requestObj.toString();
    }

    public String deleteDevice(String deviceSerial) {
        JSONObject requestObj = new JSONObject();
        try {
            JSONObject headerObj = builderHeader("A7014");
            requestObj.put("header", headerObj);

            JSONObject bodyObj = new JSONObject();
            bodyObj.put("deviceSerial", deviceSerial);

            requestObj.put("body", bodyObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, requestObj.toString());

        return requestObj.toString();
    }

    /**
     * All eight strings go into the body under their own names, so any null among them is left out
     * of the request.
     */
    public String addDevice(String deviceSerial, String deviceName, String deviceType, String authority, String introduction, String schoolCode, String appChannel, String address) {
        JSONObject requestObj = new JSONObject();
        try {
            JSONObject headerObj = builderHeader("A7013");
            requestObj.put("header", headerObj);

            JSONObject bodyObj = new JSONObject();

            bodyObj.put("deviceSerial", deviceSerial);
            bodyObj.put("deviceName", deviceName);
            bodyObj.put("deviceType", deviceType);
            bodyObj.put("authority", authority);
            bodyObj.put("introduction", introduction);
            bodyObj.put("schoolCode", schoolCode);
            bodyObj.put("appChannel", appChannel);
            bodyObj.put("address", address);

            requestObj.put("body", bodyObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, requestObj.toString());

        return requestObj.toString();
    }
}
