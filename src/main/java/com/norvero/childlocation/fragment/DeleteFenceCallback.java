/*
 * Handles the fence-delete reply for FenceEditDialog. Loading shown in onStart is hidden on
 * failure or success. On a success code it toasts, closes the dialog and passes the same fence
 * object, unchanged, to onFenceDeleted; otherwise it toasts the server's desc.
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

class DeleteFenceCallback extends RequestCallBack<String> {

    final FenceEditDialog fragment;

    DeleteFenceCallback(FenceEditDialog fragment) {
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
        Logger.log(FenceEditDialog.TAG, "onStart");
        fragment.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        fragment.dismissLoading();
        String result = responseInfo.result;
        Logger.log(FenceEditDialog.TAG, "onSuccess result=" + result);
        try {
            JSONObject json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");
            int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                fragment.toast.show(ResourceIds.StringRes.delete_success);
                // Dismissal is requested before the listener is told about the deleted fence.
                fragment.dismiss();
                if (fragment.listener != null) {
                    fragment.listener.onFenceDeleted(fragment.fence);
                }
            } else {
                // A failure code leaves the dialog open, so delete can be pressed again.
                fragment.toast.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            // An unparseable reply is only printed; there is no toast and the dialog stays open.
            e.printStackTrace();
        }
    }
}
