/*
 * Builds JSON request strings shaped as a header object plus a body object. The header comes from
 * the inherited builderHeader for a given action code, and the body holds that call's parameters.
 * One shared instance exists. getInstance stores the passed Context in a static field, which
 * getContext then supplies to the base class. Each builder method logs the serialized JSON and
 * returns it. A JSONException is printed, and whatever had been built up to that point is still
 * returned.
 */
package com.norvero.schoollink.entity;

import android.content.Context;
import android.text.TextUtils;

import com.common.entity.BaseParamsBuilder;
import com.common.entity.CUser;
import com.common.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkParamsBuilder extends BaseParamsBuilder {

    private static final String TAG = LinkParamsBuilder.class.getSimpleName();

    /**
     * This field is static and overwritten by every getInstance call, so it always refers to the
     * most recently passed Context.
     */
    private static Context context;
    private static LinkParamsBuilder ourInstance = new LinkParamsBuilder();

    public static LinkParamsBuilder getInstance(Context context) {
        LinkParamsBuilder.context = context;
        return ourInstance;
    }

    private LinkParamsBuilder() {
    }

    @Override
    protected Context getContext() {
        return context;
    }

    @Override
    protected String getUserId() {
        // Gives the base class the id of CUser's current user.
        return CUser.getCurrentUser().userId;
    }

    public String loadUserInfo(String userId) {
        JSONObject json = new JSONObject();
        try {
            // If builderHeader or a put throws, the catch leaves json only partly filled, for
            // example with no body, and that partial string is what gets returned.
            JSONObject header = builderHeader("A1002");
            json.put("header", header);

            JSONObject body = new JSONObject();
            body.put("userId", userId);
            json.put("body", body);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.debug(TAG, json.toString());

        return json.toString();
    }

    /**
     * Builds the same request as loadUserInfo: the same header code and a body holding only
     * userId.
     */
    public String loadPersonalCard(String userId) {

        JSONObject json = new JSONObject();
        try {
            JSONObject header = builderHeader("A1002");
            json.put("header", header);

            JSONObject body = new JSONObject();
            body.put("userId", userId);
            json.put("body", body);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.debug(TAG, json.toString());

        return json.toString();
    }

    public String loadGroupMember(String organizationId, int page) {

        JSONObject json = new JSONObject();
        try {
            JSONObject header = builderHeader("A1017");
            json.put("header", header);

            JSONObject body = new JSONObject();
            body.put("organizationId", organizationId);
            // The page number is sent exactly as passed, alongside the organization id, with no
            // range check here.
            body.put("page", page);
            json.put("body", body);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, json.toString());

        return json.toString();
    }

    public String loadGroups(String userId, String orgType, String serviceRange, int maxAuthorityType, int minAuthorityType) {

        JSONObject json = new JSONObject();
        try {

            JSONObject header = builderHeader("A1039");
            json.put("header", header);

            JSONObject body = new JSONObject();
            body.put("userId", userId);
            // Empty or null strings are left out of the body, and a negative authority bound is
            // omitted, so -1 means no bound. For example, loadGroups(id, "", "B", -1, -1) produces
            // a body with only userId and serviceRange.
            if (!TextUtils.isEmpty(orgType)) {
                body.put("orgType", orgType);
            }
            if (!TextUtils.isEmpty(serviceRange)) {
                body.put("serviceRange", serviceRange);
            }
            if (maxAuthorityType >= 0) {
                body.put("maxAuthorityType", maxAuthorityType);
            }
            if (minAuthorityType >= 0) {
                body.put("minAuthorityType", minAuthorityType);
            }
            json.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.debug(TAG, json.toString());

        return json.toString();
    }



}
