/*
 * Handles the server reply to posting a problem. onStart shows the loading dialog, and both
 * outcomes dismiss it. A success code deletes the local file if there is one, toasts success,
 * returns RESULT_OK and finishes. Code 1009 opens the recharge dialog, and any other code toasts
 * the header's desc text.
 */
package com.norvero.homeworkhelper;

import android.app.Activity;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class PostProblemCallback extends RequestCallBack<String> {
    final PostProblemActivity activity;
    final File file;

    PostProblemCallback(PostProblemActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onStart() {
        activity.loadingDialog.show();
        com.common.util.Logger.log(PostProblemActivity.TAG, "onStart");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoading();
        String json = responseInfo.result;
        com.common.util.Logger.log(PostProblemActivity.TAG, "commit onSuccess responseInfo.result=" + json);
        try {
            JSONObject jObj = new JSONObject(json);
            JSONObject header = jObj.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // file may be null, so only a present file is deleted; the boolean result of
                // delete is ignored.
                if (file != null) {
                    file.delete();
                }
                activity.toastHelper.show(AppResources.Str.post_success);
                // The result is set before finish so the caller's onActivityResult receives
                // RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else if (code == 1009) {
                activity.showRechargeDialog();
            } else {
                // optString returns "" for a missing desc, so this toast can be empty.
                activity.toastHelper.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissLoading();
        com.common.util.Logger.log(PostProblemActivity.TAG, "onFailure msg=" + msg);
        // A network failure keeps the screen open with the failure toast.
        activity.toastHelper.show(AppResources.Str.post_failed);
    }
}
