/*
 * Handles the reply to a settings-save request for WhiteListFragment. Loading shown in onStart is
 * hidden on failure or success. A success code shows a confirmation toast, and any other code
 * toasts the server's desc.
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

class SetRequestCallback extends RequestCallBack<String> {

    final WhiteListFragment fragment;

    SetRequestCallback(WhiteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        fragment.dismissLoading();
        // Any transport or HTTP error shows the same generic network message; the exception
        // details are dropped.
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
            JSONObject header = json.getJSONObject("header");
            int code = header.getInt("code");
            // Only the header is read. Any body in the reply is ignored, and the fragment's fields
            // are left as they are.
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                fragment.toast.show(ResourceIds.StringRes.set_success);
            } else {
                fragment.toast.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            // Unparseable replies are only printed, with loading already hidden and no toast.
            e.printStackTrace();
        }
    }
}
