/*
 * Handles the request that publishes a mail. onStart shows the progress dialog, and success and
 * failure both dismiss it first. A success header code confirms, sets RESULT_OK and closes the
 * screen. Any other code shows a failure toast and keeps the screen open.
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

class SendMailRequestCallback extends RequestCallBack<String> {
    final SendMailActivity activity;

    SendMailRequestCallback(SendMailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String message) {
        // Failure only logs the message; the user sees no notice here.
        this.activity.dismissProgress();
        Logger.log(SendMailActivity.logTag, "onFailure msg=" + message);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onStart() {
        Logger.log(SendMailActivity.logTag, "onStart");
        this.activity.progressDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        this.activity.dismissProgress();
        String result = responseInfo.result;
        Logger.log(SendMailActivity.logTag, "onSuccess result=" + result);
        try {
            if(new JSONObject(result).getJSONObject("header").getInt("code") == BaseParamsBuilder.CODE_SUCCESS) {
                this.activity.toaster.show(R.string.release_success);
                // The result is set before finish so the caller receives RESULT_OK.
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
            }
            else {
                this.activity.toaster.show(R.string.release_failed);
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
