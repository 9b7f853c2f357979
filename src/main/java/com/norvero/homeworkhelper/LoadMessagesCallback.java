/*
 * Handles the HTTP response that loads discussion messages. Both outcomes stop the list's
 * pull-to-refresh indicator. On success the JSON header code is checked, and when it equals
 * BaseParamsBuilder.CODE_SUCCESS the body object is handed to DiscussionActivity.callParseDetails.
 */
package com.norvero.homeworkhelper;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class LoadMessagesCallback extends RequestCallBack<String> {
    final DiscussionActivity activity;

    LoadMessagesCallback(DiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        com.common.util.Logger.log(DiscussionActivity.TAG, "onStart");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The refresh indicator stops before parsing, so it clears even if the JSON below fails.
        activity.listView.onRefreshComplete();
        String json = responseInfo.result;
        com.common.util.Logger.log(DiscussionActivity.TAG, "onSuccess responseInfo.result=" + json);
        try {
            JSONObject jObj = new JSONObject(json);
            JSONObject header = jObj.getJSONObject("header");
            // optInt yields 0 when code is absent or not numeric.
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = jObj.getJSONObject("body");
                DiscussionActivity.callParseDetails(activity, body);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        com.common.util.Logger.log(DiscussionActivity.TAG, "onFailure msg=" + msg);
        activity.listView.onRefreshComplete();
    }
}
