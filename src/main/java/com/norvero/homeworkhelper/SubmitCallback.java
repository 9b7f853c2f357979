/*
 * Handles the response to a submit request from the discussion screen. The loading dialog is shown
 * in onStart and dismissed on either outcome. A success code in the JSON header sets RESULT_OK and
 * finishes the activity; any other code shows the header's desc through tipHelper.
 */
package com.norvero.homeworkhelper;

import android.app.Activity;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitCallback extends RequestCallBack<String> {
    final DiscussionActivity activity;

    SubmitCallback(DiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        com.common.util.Logger.log(DiscussionActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoading();
        String json = responseInfo.result;
        com.common.util.Logger.log(DiscussionActivity.TAG, "onSuccess responseInfo.result=" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject header = jsonObject.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // The result is set before finish so the caller's onActivityResult sees RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                activity.tipHelper.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // On a network failure only the dialog is closed and a log line written; the user gets no
        // tip.
        activity.dismissLoading();
        com.common.util.Logger.log(DiscussionActivity.TAG, "onFailure msg=" + msg);
    }
}
