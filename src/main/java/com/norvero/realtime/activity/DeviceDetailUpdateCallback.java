/*
 * Handles the HTTP reply to a device update for DeviceDetailActivity. onStart shows the loading
 * dialog, and both outcome methods dismiss it first. A header code equal to
 * BaseParamsBuilder.CODE_SUCCESS toasts the update message, returns RESULT_OK and finishes. Other
 * codes toast the server's desc and keep the screen open.
 */
package com.norvero.realtime.activity;

import android.app.Activity;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceDetailUpdateCallback extends RequestCallBack<String> {
    private final DeviceDetailActivity activity;

    DeviceDetailUpdateCallback(DeviceDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFailure(HttpException arg0, String msg) {
        activity.dismissLoading();
        Logger.debug(DeviceDetailActivity.TAG, "onFailure msg = " + msg);
        activity.toaster.show(ResourceIds.StringRes.error_network);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(DeviceDetailActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoading();
        String result = responseInfo.result;
        Logger.debug(DeviceDetailActivity.TAG, "onSuccess responseInfo.result=" + result);
        try {
            JSONObject json = new JSONObject(result);
            // A reply without a "header" object throws JSONException here, which is only printed,
            // leaving the screen open with no message. A missing code reads as 0 through optInt.
            JSONObject header = json.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                activity.toaster.show(ResourceIds.StringRes.update_device_success);
                // The result is set before finish so that it reaches the activity that started
                // this one.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
            else {
                Logger.error(DeviceDetailActivity.TAG, "error code is code=" + code);
                activity.toaster.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
