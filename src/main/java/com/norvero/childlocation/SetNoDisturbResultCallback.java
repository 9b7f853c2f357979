/*
 * Handles the reply to a SetNoDisturbActivity request that only needs a yes or no. A success code
 * toasts set_success, other codes toast the header desc, and a network failure toasts the network
 * error. The loading dialog opened in onStart is dismissed first in onSuccess and in onFailure.
 */
package com.norvero.childlocation;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class SetNoDisturbResultCallback extends RequestCallBack<String> {

    final SetNoDisturbActivity activity;

    SetNoDisturbResultCallback(SetNoDisturbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoading();
        String result = responseInfo.result;

        Logger.log(SetNoDisturbActivity.TAG, "onSuccess result=" + result);

        try {
            JSONObject json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");

            final int code = header.getInt("code");
            // Only the header is checked here, and any body is ignored.
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                activity.toaster.show(R.string.set_success);
            } else {
                final String desc = header.optString("desc");
                activity.toaster.show(desc);
            }
        } catch (JSONException e) {
            // An unparsable reply is printed and produces no toast.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissLoading();
        activity.toaster.show(R.string.error_network);
    }

    @Override
    public void onStart() {
        Logger.log(SetNoDisturbActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
