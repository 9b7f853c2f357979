/*
 * Handles the reply to a request sent from ProblemDetailActivity. The loading dialog shows when
 * the request starts and is dismissed on success or failure. A non-success code keeps the screen
 * open and toasts the header's desc. A success code sets RESULT_OK and finishes, so a caller that
 * used startActivityForResult receives the result.
 */
package com.norvero.homeworkhelper;

import android.app.Activity;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ProblemDetailSubmitCallback extends RequestCallBack<String> {

    final ProblemDetailActivity activity;

    ProblemDetailSubmitCallback(ProblemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        Logger.log(ProblemDetailActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoading();
        String result =  responseInfo.result;
        Logger.log(ProblemDetailActivity.TAG, "onSuccess responseInfo.result=" + result);
        try {
            JSONObject json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");
            int code = header.optInt("code");
            if (BaseParamsBuilder.CODE_SUCCESS != code) {
                activity.loadingHelper.showToast(header.optString("desc"));
            } else {
                // setResult must come before finish() so the result is delivered to the calling
                // activity.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } catch (JSONException e) {
            // A malformed reply only prints the stack trace. The dialog is already closed and the
            // screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.dismissLoading();
        Logger.log(ProblemDetailActivity.TAG, "onFailure msg=" + s);
    }
}
