/*
 * Receives the reply to RingModeDialogFragment's ring-mode POST, showing the loading dialog on
 * start and closing it on success or failure. A success code shows set_success and another code
 * the header's desc. A network failure shows error_network. The check icon already moved in
 * onClick is left as is in every case.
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

class RingModeSaveCallback extends RequestCallBack<String> {
    final RingModeDialogFragment fragment;

    RingModeSaveCallback(RingModeDialogFragment fn) {
        fragment = fn;
    }

    @Override
    public void onStart() {
        Logger.debug(RingModeDialogFragment.TAG, "onStart");
        fragment.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Closed before parsing, so a JSONException below, which is only printed, cannot leave the
        // spinner up.
        fragment.dismissLoading();
        String result = responseInfo.result;
        Logger.debug(RingModeDialogFragment.TAG, "onSuccess result=" + result);
        try {
            JSONObject content = new JSONObject(result);
            JSONObject header = content.getJSONObject("header");
            int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                fragment.toast.showToast(ResourceIds.string.set_success);
            } else {
                fragment.toast.showToast(header.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        fragment.dismissLoading();
        fragment.toast.showToast(ResourceIds.string.error_network);
    }
}
