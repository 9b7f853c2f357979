/*
 * Handles the server reply to an add-device request made from the device detail screen. The shared
 * loading dialog is shown when the request starts and closed on either outcome. A success reply
 * hands the new device ID to the activity's addDevice. Any other code shows the server's own desc,
 * and a network failure shows a fixed error string.
 */
package com.norvero.childlocation;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class AddDeviceCallback extends RequestCallBack<String> {
    private final DeviceDetailActivity detailActivity;

    AddDeviceCallback(DeviceDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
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
        // Closing the dialog before parsing means it is gone even when the JSON below throws and
        // only a stack trace is printed.
        detailActivity.dismissLoadingDialog();
        String result = responseInfo.result;
        Logger.d(DeviceDetailActivity.TAG, "onSuccess result=" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject header = jsonObject.getJSONObject("header");
            int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = jsonObject.getJSONObject("body");
                JSONObject deviceInfo = body.getJSONObject("deviceInfo");
                // The key is "deviceID" with capitals; if it or any enclosing object is missing,
                // getString throws and addDevice is never called.
                String deviceId = deviceInfo.getString("deviceID");
                detailActivity.addDevice(deviceId);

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
