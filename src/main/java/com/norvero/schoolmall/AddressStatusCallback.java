/*
 * Handles a status-change reply for the address-edit screen, with the progress dialog shown for
 * the length of the request. A success code ends the screen with result code
 * AddressInfo.RESULT_DEFAULT. Any other code shows the server's desc and the screen stays open.
 */
package com.norvero.schoolmall;

import android.content.Intent;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoolmall.entity.AddressInfo;

import org.json.JSONException;
import org.json.JSONObject;

class AddressStatusCallback extends RequestCallBack<String> {

    final AddressAlterActivity activity;

    AddressStatusCallback(AddressAlterActivity addressAlterActivity) {
        this.activity = addressAlterActivity;
    }

    @Override
    public void onStart() {
        activity.progressDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissProgress();
        try {
            String result = responseInfo.result;
            JSONObject object = new JSONObject(result);
            JSONObject headerObj = object.getJSONObject("header");
            int code = headerObj.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // The Intent carries no extras, unlike the edit and delete callbacks, so the
                // result code alone reports the outcome.
                Intent data = new Intent();
                activity.setResult(AddressInfo.RESULT_DEFAULT, data);
                activity.finish();
            } else {
                activity.toast.show(headerObj.getString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.toast.show("");
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The dialog is dismissed before the toast, so a dropped connection does not leave it
        // covering the screen.
        activity.dismissProgress();
        activity.toast.show("网络连接失败");
    }
}
