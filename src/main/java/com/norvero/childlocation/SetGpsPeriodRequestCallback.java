/*
 * Handles the reply that loads the current settings into SetGpsPeriodActivity. onStart shows the
 * activity's loading dialog. Both onSuccess and onFailure dismiss it before doing anything else,
 * so it closes whether the request succeeds or fails. A success code hands the body object to
 * applyPeriods, and any other code toasts the header desc.
 */
package com.norvero.childlocation;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class SetGpsPeriodRequestCallback extends RequestCallBack<String> {

    final SetGpsPeriodActivity activity;

    SetGpsPeriodRequestCallback(SetGpsPeriodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Dismissed before parsing so a malformed reply cannot leave the dialog on screen.
        activity.dismissLoading();
        String result = responseInfo.result;

        Logger.log(SetGpsPeriodActivity.TAG, "onSuccess result=" + result);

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
            // A malformed reply, or one missing header, code or body, is only printed and no toast
            // is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissLoading();
        activity.toaster.show(R.string.error_network);
    }

    @Override
    public void onStart() {
        Logger.log(SetGpsPeriodActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
