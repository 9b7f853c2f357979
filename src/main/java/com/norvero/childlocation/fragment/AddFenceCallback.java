/*
 * Handles the reply to the fence-add request sent by FenceEditDialog. onStart shows the dialog's
 * loading indicator, and onFailure and onSuccess both hide it before showing a toast. On a success
 * code it closes the dialog, writes the entered name and chosen radius into the dialog's shared
 * fence object, and passes that object to the listener.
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

class AddFenceCallback extends RequestCallBack<String> {

    final FenceEditDialog fragment;
    /**
     * Name as it was sent; it is copied into the fence only after the server accepts it.
     */
    final String fenceName;

    AddFenceCallback(FenceEditDialog fragment, String fenceName) {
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
                fragment.toast.show(ResourceIds.StringRes.add_fence_success);
                fragment.dismiss();
                if (fragment.listener != null) {
                    int progress = fragment.seekBar.getProgress();
                    // The radius is the seek-bar step times 100 m, with step 0 read as 100. For
                    // example, progress 7 gives "700" and progress 0 gives "100".
                    int radius = progress == 0 ? 100 : progress * 100;
                    fragment.fence.name = fenceName;
                    fragment.fence.radius = String.valueOf(radius);
                    fragment.listener.onFenceAdded(fragment.fence);
                }
            } else {
                // If the server rejects the add, its desc text is toasted, or an empty string when
                // desc is absent.
                fragment.toast.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed. Loading was already hidden above, so the dialog
            // stays open with no toast.
            e.printStackTrace();
        }
    }
}
