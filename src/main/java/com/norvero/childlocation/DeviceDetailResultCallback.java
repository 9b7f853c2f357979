/*
 * Handles a device detail request whose reply carries no data the client needs. A success code
 * closes the screen with RESULT_OK and no extras, so the caller learns only that it succeeded.
 * Other codes show the server's desc and keep the screen open, and a network failure shows a fixed
 * error string. The loading dialog appears in onStart and is closed on both outcomes.
 */
package com.norvero.childlocation;

import android.app.Activity;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceDetailResultCallback extends RequestCallBack<String> {
    private final DeviceDetailActivity detailActivity;

    DeviceDetailResultCallback(DeviceDetailActivity detailActivity) {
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
        // Closed first so a malformed reply, which only prints a stack trace, still clears the
        // dialog and leaves the screen open.
        detailActivity.dismissLoadingDialog();
        String result = responseInfo.result;
        Logger.d(DeviceDetailActivity.TAG, "onSuccess result=" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject header = jsonObject.getJSONObject("header");
            int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                detailActivity.setResult(Activity.RESULT_OK);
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
