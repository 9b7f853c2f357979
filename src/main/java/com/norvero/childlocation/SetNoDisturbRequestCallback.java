/*
 * Loads the reply with the current settings into SetNoDisturbActivity. The activity's loading
 * dialog is shown from onStart and dismissed as the first step of both onSuccess and onFailure, so
 * it closes either way. With a success code the body object goes to applyPeriods; with any other
 * code the header desc is toasted.
 */
package com.norvero.childlocation;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class SetNoDisturbRequestCallback extends RequestCallBack<String> {

    final SetNoDisturbActivity activity;

    SetNoDisturbRequestCallback(SetNoDisturbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Dismissed ahead of parsing so a bad reply cannot leave the dialog showing.
        activity.dismissLoading();
        String result = responseInfo.result;

        Logger.log(SetNoDisturbActivity.TAG, "onSuccess result=" + result);

        try {
            JSONObject json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");

            final int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = json.getJSONObject("body");
                activity.applyPeriods(body);
            } else {
                final String desc = header.optString("desc");
                activity.toaster.show(desc);
            }
        } catch (JSONException e) {
            // A malformed reply, or one missing header, code or body, only prints a stack trace
            // and nothing is toasted.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissLoading();
        // Same order as in onSuccess: the dialog goes before the toast.
        activity.toaster.show(R.string.error_network);
    }

    @Override
    public void onStart() {
        Logger.log(SetNoDisturbActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
