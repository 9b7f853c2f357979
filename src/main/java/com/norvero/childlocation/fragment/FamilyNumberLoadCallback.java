/*
 * Receives the reply to FamilyNumberDialogFragment's GET query. It shows the fragment's loading
 * dialog when the request starts and dismisses it on success or failure. A success code in the
 * response header passes the body object to fillFamilyNumbers. Any other code shows the header's
 * desc text, and a network failure shows error_network.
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

class FamilyNumberLoadCallback extends RequestCallBack<String> {
    final FamilyNumberDialogFragment fragment;

    FamilyNumberLoadCallback(FamilyNumberDialogFragment fn) {
        fragment = fn;
    }

    @Override
    public void onStart() {
        Logger.debug(FamilyNumberDialogFragment.TAG, "onStart");
        fragment.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Dismissed before parsing, so malformed JSON, caught below, only prints a trace and
        // leaves no spinner up.
        fragment.dismissLoading();
        String result = responseInfo.result;
        Logger.debug(FamilyNumberDialogFragment.TAG, "onSuccess result=" + result);
        try {
            JSONObject content = new JSONObject(result);
            JSONObject header = content.getJSONObject("header");
            int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = content.getJSONObject("body");
                fragment.fillFamilyNumbers(body);
            } else {
                // optString gives an empty string when desc is absent.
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
