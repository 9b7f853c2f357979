/*
 * Handles the reply to the activity-list request for a MallEntryActivity. onSuccess parses the
 * text as JSON with a "header" and a "body", compares header.code with
 * BaseParamsBuilder.CODE_SUCCESS, and passes body.list to activity.loadActivities. A failed
 * request or a non-success code is only logged, and malformed JSON only prints a stack trace, so
 * the screen keeps what it already shows.
 */
package com.norvero.schoolmall;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ActivityListCallback extends RequestCallBack<String> {
    final MallEntryActivity activity;

    ActivityListCallback(MallEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        Logger.d(MallEntryActivity.TAG, "onFailure msg = " + msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(MallEntryActivity.TAG, "onStart");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        Logger.d(MallEntryActivity.TAG, "loadActivities onSuccess responseInfo.result=" + result);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            final JSONObject header = jsonObject.getJSONObject("header");
            int code = header.optInt("code");
            // optInt gives 0 when "code" is absent or not numeric, and that 0 is compared like any
            // other code.
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = jsonObject.getJSONObject("body");
                // getJSONArray throws when "list" is missing or is not an array, so control goes
                // to the catch and loadActivities is not called.
                JSONArray jsonArray = body.getJSONArray("list");
                activity.loadActivities(jsonArray);
            } else {
                Logger.e(MallEntryActivity.TAG, "error code is code=" + code);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
