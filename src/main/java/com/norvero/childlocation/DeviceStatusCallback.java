/*
 * Reports the outcome of a device request made from the location screen, where success needs no
 * further action. The loading dialog shows in onStart and closes on both outcomes. A non-success
 * code shows the server's desc, and a network failure shows a fixed error string.
 */
package com.norvero.childlocation;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceStatusCallback extends RequestCallBack<String> {
    private final LocationActivity locationActivity;

    DeviceStatusCallback(LocationActivity locationActivity) {
        this.locationActivity = locationActivity;
    }

    @Override
    public void onStart() {
        Logger.d(LocationActivity.TAG, "onStart");
        locationActivity.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        locationActivity.dismissLoadingDialog();
        String result = responseInfo.result;
        Logger.d(LocationActivity.TAG, "onSuccess result=" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject header = jsonObject.getJSONObject("header");
            int code = header.getInt("code");
            // Only the failure case is handled. A success code just leaves the dialog closed, and
            // a JSONException prints a stack trace without any toast.
            if (code != BaseParamsBuilder.CODE_SUCCESS) {
                locationActivity.toastHelper.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        locationActivity.dismissLoadingDialog();
        locationActivity.toastHelper.show(ResourceIds.StringRes.error_network);
    }
}
