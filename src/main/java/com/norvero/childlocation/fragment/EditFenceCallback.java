/*
 * Handles the fence-edit reply for FenceEditDialog. Loading shown in onStart is hidden on failure
 * or success. On a success code it toasts, closes the dialog, stores the new name and the seek-bar
 * radius into the dialog's shared fence object, and passes it to onFenceEdited. Otherwise it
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

class EditFenceCallback extends RequestCallBack<String> {

    final FenceEditDialog fragment;
    /**
     * The trimmed name that was sent; it is written into the fence only after the server confirms.
     */
    final String fenceName;

    EditFenceCallback(FenceEditDialog fragment, String fenceName) {
        this.fragment = fragment;
        this.fenceName = fenceName;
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
                fragment.toast.show(ResourceIds.StringRes.edit_fence_success);
                fragment.dismiss();
                if (fragment.listener != null) {
                    int progress = fragment.seekBar.getProgress();
                    // The radius is re-read from the seek bar when the reply arrives, e.g.
                    // progress 12 gives "1200". Moving the bar while the request is pending
                    // changes the value stored here.
                    int radius = progress == 0 ? 100 : progress * 100;
                    fragment.fence.name = fenceName;
                    fragment.fence.radius = String.valueOf(radius);
                    fragment.listener.onFenceEdited(fragment.fence);
                }
            } else {
                // The dialog stays open, so the user can adjust and send the edit again.
                fragment.toast.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            // Unparseable replies are only printed, leaving the dialog open without a toast.
            e.printStackTrace();
        }
    }
}
