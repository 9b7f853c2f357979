/*
 * Handles the request that publishes an info message. onStart shows the loading dialog, and
 * success and failure both dismiss it first. On success the header code decides the outcome: the
 * success code confirms, sets RESULT_OK and closes the screen. Any other code shows a failure
 * message and keeps the screen open.
 */
package com.norvero.schoolinfo;

import android.app.Activity;
import com.common.entity.BaseParamsBuilder;
import com.norvero.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import com.common.util.Logger;

class SendInfoRequestCallback extends RequestCallBack<String> {
    final SendInfoActivity activity;

    SendInfoRequestCallback(SendInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String message) {
        // Failure only logs the message, so the user sees no notice here.
        this.activity.dismissLoading();
        Logger.log(SendInfoActivity.logTag, "onFailure msg=" + message);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onStart() {
        Logger.log(SendInfoActivity.logTag, "onStart");
        this.activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        this.activity.dismissLoading();
        String result = responseInfo.result;
        Logger.log(SendInfoActivity.logTag, "onSuccess result=" + result);
        try {
            if(new JSONObject(result).getJSONObject("header").getInt("code") == BaseParamsBuilder.CODE_SUCCESS) {
                this.activity.messageHelper.show(R.string.release_success);
                // The result is set before finish so the caller receives RESULT_OK.
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
            }
            else {
                this.activity.messageHelper.show(R.string.release_failed);
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
