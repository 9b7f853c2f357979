/*
 * Handles the reply to an address-delete request, showing the progress dialog on start and
 * dismissing it first on success and failure alike. A success code returns activity.address to the
 * caller under the "addressDelete" key with the RESULT_DELETE result code, then closes the screen.
 * Other codes show the server's desc and leave the screen open.
 */
package com.norvero.schoolmall;

import android.content.Intent;
import android.os.Bundle;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoolmall.entity.AddressInfo;

import org.json.JSONException;
import org.json.JSONObject;

class AddressDeleteCallback extends RequestCallBack<String> {
    final AddressAlterActivity activity;

    AddressDeleteCallback(final AddressAlterActivity activity) {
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
        try {
            String result = responseInfo.result;
            JSONObject object = new JSONObject(result);
            JSONObject headerObj = object.getJSONObject("header");
            int code = headerObj.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                Intent data = new Intent();
                Bundle mBundle = new Bundle();
                // The key here is "addressDelete", not the "address" key used by the edit
                // callback, so a caller reading both results must use the matching key.
                mBundle.putParcelable("addressDelete", activity.address);
                data.putExtras(mBundle);
                activity.setResult(AddressInfo.RESULT_DELETE, data);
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
        activity.toast.show("网络连接失败");
    }
}
