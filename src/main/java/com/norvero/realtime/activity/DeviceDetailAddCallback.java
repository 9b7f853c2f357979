/*
 * Handles the HTTP reply to a save made from DeviceDetailActivity. onStart shows the loading
 * dialog, and onFailure and onSuccess both dismiss it before doing anything else. A header code
 * equal to BaseParamsBuilder.CODE_SUCCESS toasts an add or update message and closes the screen.
 * Any other code toasts the header's desc text.
 */
package com.norvero.realtime.activity;

import android.app.Activity;
import android.content.Intent;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceDetailAddCallback extends RequestCallBack<String> {
    private final DeviceDetailActivity activity;

    DeviceDetailAddCallback(DeviceDetailActivity activity) {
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
            // getJSONObject throws JSONException when "header" is absent, and the catch below only
            // prints it, so the screen stays open with no toast. A missing code reads as 0 through
            // optInt.
            JSONObject header = json.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // One callback serves both modes, so isEditMode picks the update message or the
                // add message.
                int messageId = activity.isEditMode() ? ResourceIds.StringRes.update_device_success : ResourceIds.StringRes.add_device_success;
                activity.toaster.show(messageId);
                // When goToDeviceList is true, MyDeviceListActivity is opened before finishing.
                // Otherwise RESULT_OK goes back to whichever activity started this one for a
                // result.
                if (activity.goToDeviceList) {
                    Intent intent = new Intent(activity, MyDeviceListActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
                else {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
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
