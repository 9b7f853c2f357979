/*
 * Requests payment parameters for PayExtraActivity and starts the payment once they arrive.
 * onStart shows the loading dialog, both outcomes dismiss it, and progress updates are ignored. On
 * a success code the body's "aliPayParams" string is given to a new PayRunnable of the activity.
 * That runnable runs on its own Thread, so the callback returns right away.
 */
package com.norvero.assist;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.common.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class PayExtraCallback extends RequestCallBack<String> {
    final PayExtraActivity activity;

    PayExtraCallback(PayExtraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        Logger.info(PayExtraActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissDialog();

        String responseString = responseInfo.result;
        Logger.info(PayExtraActivity.TAG, "onSuccess result=" + responseString);

        try {
            JSONObject responseObject = new JSONObject(responseString);
            JSONObject header = responseObject.getJSONObject("header");
            // getInt, unlike the optInt in the other callbacks, throws when "code" is missing or
            // not a number. Such a header goes to the catch block, and no message is shown.
            int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = responseObject.getJSONObject("body");
                String aliPayParams = body.getString("aliPayParams");
                Logger.info(PayExtraActivity.TAG, "params=" + aliPayParams);
                new Thread(activity.new PayRunnable(aliPayParams)).start();
            } else {
                Logger.warn(PayExtraActivity.TAG, "error code is code=" + code);
                activity.toaster.showText(header.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A network failure only dismisses the dialog and logs the error, with no text shown to
        // the user.
        activity.dismissDialog();
        Logger.error(PayExtraActivity.TAG, "onFailure msg=" + s);
    }
}
