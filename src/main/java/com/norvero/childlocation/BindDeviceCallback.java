/*
 * Completes binding a device from the detail screen. The constructor keeps the device ID, name and
 * IMEI the caller sent, and a success reply adds the server-issued userDeviceId to them. These
 * values are packed into a DeviceCard and returned under "device_info" with RESULT_OK, after which
 * the detail screen closes. A non-success code shows the server's desc and leaves the screen open.
 */
package com.norvero.childlocation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.childlocation.entity.DeviceCard;

import org.json.JSONException;
import org.json.JSONObject;

class BindDeviceCallback extends RequestCallBack<String> {
    private final DeviceDetailActivity detailActivity;
    /**
     * Stored only to fill the returned DeviceCard, since the reply supplies just the userDeviceId.
     */
    private final String deviceId;
    private final String deviceName;
    private final String imei;

    BindDeviceCallback(DeviceDetailActivity detailActivity, String deviceId, String deviceName,
                               String imei) {
        this.detailActivity = detailActivity;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.imei = imei;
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
                String userDeviceId = jsonObject.getJSONObject("body").getString("userDeviceId");
                DeviceCard deviceCard = new DeviceCard();
                deviceCard.userDeviceId = userDeviceId;
                deviceCard.deviceId = deviceId;
                deviceCard.deviceName = deviceName;
                // The type is fixed to "1" here rather than read from the reply.
                deviceCard.deviceType = "1";
                deviceCard.imei = imei;
                Intent data = new Intent();
                // DeviceCard is Parcelable, as the putParcelable call in the device list click
                // handler requires, so this picks the Parcelable putExtra overload.
                data.putExtra("device_info", deviceCard);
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
        // Unlike the sibling callbacks, a failure shows the library's message, and shows nothing
        // at all when that message is empty or null.
        if (!TextUtils.isEmpty(msg)) {
            detailActivity.toastHelper.show(msg);
        }
    }
}
