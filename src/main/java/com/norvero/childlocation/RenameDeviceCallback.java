/*
 * Handles the reply to renaming a device from the detail screen. The constructor keeps the name
 * that was sent, because the reply is only checked for its code. On success that name is returned
 * to the caller under "device_name" with RESULT_OK, and the screen closes. Other codes show the
 * server's desc and keep the screen open, and a network failure shows a fixed error string. The
 * loading dialog spans from onStart to either outcome.
 */
package com.norvero.childlocation;

import android.app.Activity;
import android.content.Intent;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class RenameDeviceCallback extends RequestCallBack<String> {
    private final DeviceDetailActivity detailActivity;
    private final String deviceName;

    RenameDeviceCallback(DeviceDetailActivity detailActivity, String deviceName) {
        this.detailActivity = detailActivity;
        this.deviceName = deviceName;
    }

    @Override
    public void onStart() {
        Logger.d(DeviceDetailActivity.TAG, "onStart");
        detailActivity.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        detailActivity.dismissLoadingDialog();
        String result = responseInfo.result;
        Logger.d(DeviceDetailActivity.TAG, "onSuccess result=" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject header = jsonObject.getJSONObject("header");
            int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                Intent data = new Intent();
                // The returned name is the one passed to the constructor, not one read back from
                // the server's reply.
                data.putExtra("device_name", deviceName);
                detailActivity.setResult(Activity.RESULT_OK, data);
                detailActivity.finish();
            } else {
                detailActivity.toastHelper.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        detailActivity.dismissLoadingDialog();
        detailActivity.toastHelper.show(ResourceIds.StringRes.error_network);
    }
}
