/*
 * Handles the reply to an address-edit request, showing the activity's progress dialog while the
 * request runs and dismissing it first on every outcome. A success code sends activity.address
 * back to the caller with the RESULT_ALTER result code and closes the screen. Any other code shows
 * the server's desc and keeps the screen open.
 */
package com.norvero.schoolmall;

import android.content.Intent;
import android.os.Bundle;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoolmall.entity.AddressInfo;

import org.json.JSONException;
import org.json.JSONObject;

class AddressAlterCallback extends RequestCallBack<String> {
    final AddressAlterActivity activity;

    AddressAlterCallback(final AddressAlterActivity activity) {
        this.activity = activity;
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
        String result = responseInfo.result;
        Logger.debug(AddressAlterActivity.TAG, "onSuccess result=" + result);
        try {
            JSONObject object = new JSONObject(result);
            JSONObject headerObj = object.getJSONObject("header");
            int code = headerObj.getInt("code");
            // Only a success code finishes the activity; the caller tells this outcome apart from
            // a delete or status reply by its result code.
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                Intent data = new Intent();
                Bundle mBundle = new Bundle();
                // The address is placed in a Bundle as a Parcelable under "address", so the caller
                // reads it back with getParcelable under that key.
                mBundle.putParcelable("address", activity.address);
                data.putExtras(mBundle);
                activity.setResult(AddressInfo.RESULT_ALTER, data);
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
        activity.dismissProgress();
        // A transport failure shows the string resource, unlike the fixed text used by the add and
        // delete callbacks.
        activity.toast.showRes(R.string.error_network);
    }
}
