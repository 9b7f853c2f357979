/*
 * Reports the outcome of a set request for SosNumberFragment. It shows the fragment's loading
 * dialog on start, hides it on both success and failure, and tells the user the result with a
 * toast.
 */
package com.norvero.childlocation.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.childlocation.ResourceIds;

import org.json.JSONException;
import org.json.JSONObject;

class SetCallback extends RequestCallBack<String> {
    final SosNumberFragment dialog;
    SetCallback(SosNumberFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        Logger.debug(SosNumberFragment.TAG, "onStart");
        this.dialog.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        this.dialog.dismissDialog();
        String result = info.result;
        Logger.debug(SosNumberFragment.TAG, "onSuccess result=" + result);

        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject headObj = jsonObject.getJSONObject("header");
            int code = headObj.getInt("code");
            // A CODE_SUCCESS header shows the set_success string; any other code shows the
            // server's desc text, which is empty when the key is missing.
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                this.dialog.messageToast.show(ResourceIds.StringRes.set_success);
            } else {
                String errorMsg = headObj.optString("desc");
                this.dialog.messageToast.show(errorMsg);
            }
        } catch (JSONException e) {
            // Unparsable JSON or a missing header or code is only logged, so the user sees no
            // toast.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // Failure closes the loading dialog and shows the error_network string whatever the
        // exception says.
        this.dialog.dismissDialog();
        this.dialog.messageToast.show(ResourceIds.StringRes.error_network);
    }
}
