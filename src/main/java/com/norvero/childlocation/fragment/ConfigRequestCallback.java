/*
 * Handles the config-read reply for WhiteListFragment. The loading dialog shown in onStart is
 * hidden on failure or success. A success code passes the reply's body object to fillFields so the
 * fragment can fill its fields, and any other code toasts the server's desc.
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

class ConfigRequestCallback extends RequestCallBack<String> {

    final WhiteListFragment fragment;

    ConfigRequestCallback(WhiteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        fragment.dismissLoading();
        fragment.toast.show(ResourceIds.StringRes.error_network);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onStart() {
        Logger.log(WhiteListFragment.TAG, "onStart");
        fragment.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        fragment.dismissLoading();
        String result = responseInfo.result;
        Logger.log(WhiteListFragment.TAG, "onSuccess result=" + result);
        try {
            JSONObject json = new JSONObject(result);
            // The reply is expected as {header:{code,desc}, body:{...}}. A missing header or code
            // throws JSONException and lands in the catch.
            JSONObject header = json.getJSONObject("header");
            int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // body is read only on success, so error replies need no body.
                JSONObject body = json.getJSONObject("body");
                fragment.fillFields(body);
            } else {
                fragment.toast.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            // Unparseable replies are only printed, with loading already hidden and no toast.
            e.printStackTrace();
        }
    }
}
