/*
 * Builds JSON request strings for the show feature. Each method puts a body object under "body",
 * next to a header that builderHeader makes from a fixed per-method code. One shared instance
 * exists: getInstance stores the caller's Context in a static field, which getContext hands to the
 * base class, and getUserId supplies the current user's id from CUser.getCurrentUser() at build
 * time. A JSONException is only printed, and whatever part of the object was built is still
 * returned as a string.
 */
package com.norvero.schoolshow.entity;

import android.content.Context;

import com.common.util.Logger;
import com.common.entity.BaseParamsBuilder;
import com.common.entity.CUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowParamsBuilder extends BaseParamsBuilder {
    private static final String TAG = ShowParamsBuilder.class.getSimpleName();

    /**
     * Overwritten by every getInstance call, so later builds use whichever context was stored
     * last.
     */
    private static Context context;
    /**
     * Created eagerly when the class loads; the private constructor blocks other instances.
     */
    private static ShowParamsBuilder ourInstance = new ShowParamsBuilder();

    public static ShowParamsBuilder getInstance(Context context) {
        ShowParamsBuilder.context = context;
        return ourInstance;
    }

    private ShowParamsBuilder() {
    }

    public String Album(String organizationId, int page){
        JSONObject paramsRoot = new JSONObject();

        try {
            paramsRoot.put("header", builderHeader("A1036"));

            JSONObject bodyJson = new JSONObject();
            bodyJson.put("organizationId", organizationId);
            // page is stored as a JSON number, not a string.
            bodyJson.put("page",page);

            paramsRoot.put("body", bodyJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paramsRoot.toString();
    }

    /**
     * Sends organizationId and type, and logs the finished request through Logger.
     */
    public String ClassFilter(String organizationId, String type){
        JSONObject paramsRoot = new JSONObject();

        try {
            paramsRoot.put("header", builderHeader("A1018"));

            JSONObject bodyJson = new JSONObject();
            bodyJson.put("organizationId", organizationId);
            bodyJson.put("type",type);

            paramsRoot.put("body", bodyJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG,paramsRoot.toString());
        return paramsRoot.toString();
    }


    public String addPicture(String organizationId, JSONArray photos){
        JSONObject paramsRoot = new JSONObject();

        try {
            paramsRoot.put("header", builderHeader("A1037"));

            JSONObject bodyJson = new JSONObject();
            bodyJson.put("organizationId", organizationId);
            // The caller's JSONArray is nested under "photos" as it is.
            bodyJson.put("photos", photos);

            paramsRoot.put("body", bodyJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paramsRoot.toString();
    }

    public String commentOrReply(String recentMsgId, String replyUserId, String content){
        JSONObject paramsRoot = new JSONObject();

        try {
            paramsRoot.put("header", builderHeader("A1028"));

            JSONObject bodyJson = new JSONObject();
            bodyJson.put("recentMsgId", recentMsgId);
            // On org.json, putting a null value removes the key, so a null replyUserId leaves that
            // field out of the body.
            bodyJson.put("replyUserId", replyUserId);
            bodyJson.put("content", content);

            paramsRoot.put("body", bodyJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, paramsRoot.toString());
        return paramsRoot.toString();
    }

    public String deleteComment(String replyId){
        JSONObject paramsRoot = new JSONObject();

        try {
            paramsRoot.put("header", builderHeader("A1029"));

            JSONObject bodyJson = new JSONObject();
            // The reply id goes under the key recentReplyId.
            bodyJson.put("recentReplyId", replyId);

            paramsRoot.put("body", bodyJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.log(TAG, paramsRoot.toString());
        return paramsRoot.toString();
    }

    public String deletePicture(JSONArray photos){
        JSONObject paramsRoot = new JSONObject();

        try {
            paramsRoot.put("header", builderHeader("A1038"));

            JSONObject bodyJson = new JSONObject();
            bodyJson.put("photos", photos);

            paramsRoot.put("body", bodyJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paramsRoot.toString();
    }

    public String deleteShow(String recentMsgId){
        JSONObject paramsRoot = new JSONObject();

        try {
            paramsRoot.put("header", builderHeader("A1026"));

            JSONObject bodyJson = new JSONObject();
            bodyJson.put("recentMsgId", recentMsgId);


            paramsRoot.put("body", bodyJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.log(TAG, paramsRoot.toString());
        return paramsRoot.toString();
    }


    public String douRechargeList(){
        JSONObject paramsRoot = new JSONObject();

        try {
            paramsRoot.put("header", builderHeader("A6024"));

            // The body stays an empty object, so the request carries only its header and "{}".
            JSONObject bodyJson = new JSONObject();

            paramsRoot.put("body", bodyJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paramsRoot.toString();
    }


    @Override
    protected Context getContext() {
        return context;
    }

    @Override
    protected String getUserId() {
        return CUser.getCurrentUser().userId;
    }

    public String praiseOrNot(String recentMsgId){
        JSONObject paramsRoot = new JSONObject();

        try {
            paramsRoot.put("header", builderHeader("A1027"));

            JSONObject bodyJson = new JSONObject();
            bodyJson.put("recentMsgId", recentMsgId);

            paramsRoot.put("body", bodyJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, paramsRoot.toString());
        return paramsRoot.toString();
    }

    public String releaseShow(String content,String photos ){
        JSONObject paramsRoot = new JSONObject();

        try {
            paramsRoot.put("header", builderHeader("A1025"));

            JSONObject bodyJson = new JSONObject();
            bodyJson.put("content", content);
            // The photos string is sent under the key "pictures".
            bodyJson.put("pictures", photos);

            paramsRoot.put("body", bodyJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, paramsRoot.toString());
        return paramsRoot.toString();
    }

    public String showList(String type, String value, int page){
        JSONObject paramsRoot = new JSONObject();

        try {
            paramsRoot.put("header", builderHeader("A1024"));

            JSONObject bodyJson = new JSONObject();
            bodyJson.put("type", type);
            // value is sent under the key userId whatever type is passed.
            bodyJson.put("userId", value);
            bodyJson.put("page", page);


            paramsRoot.put("body", bodyJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(TAG, paramsRoot.toString());
        return paramsRoot.toString();
    }
}
