/*
 * Handles the response to a request sent for SubjectSelectFragment. At start it shows the owner's
 * loading dialog unless silent is set, and it closes the dialog on success or on failure. On a
 * success code the response body is cached, and when refreshAfter is set it is also passed to
 * populateWheels. An error code shows the header desc as a toast, and a parse error or a network
 * failure also ends in a toast.
 */
package com.norvero.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class BodyRequestCallback extends RequestCallBack<String> {
    final SubjectSelectFragment owner;
    /**
     * When true, onStart does not show the loading dialog. The dismiss calls in onSuccess and
     * onFailure still run.
     */
    final boolean silent;
    /**
     * When true, the body is also passed to populateWheels after it is cached. When false, it is
     * only cached.
     */
    final boolean refreshAfter;
    BodyRequestCallback(SubjectSelectFragment owner, boolean silent, boolean refreshAfter) {
        this.owner = owner;
        this.silent = silent;
        this.refreshAfter = refreshAfter;
    }

    @Override
    public void onStart() {
        Logger.info(SubjectSelectFragment.TAG, "onStart");
        if (!silent) {
            owner.loadingDialog.show();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        owner.dismissLoading();
        String result = responseInfo.result;
        Logger.info(SubjectSelectFragment.TAG, "onSuccess result=" + result);
        try {
            JSONObject jsonResult = new JSONObject(result);
            // A missing header or code makes getJSONObject or getInt throw JSONException, so that
            // case goes to the catch below and not to the desc branch.
            JSONObject header = jsonResult.getJSONObject("header");
            int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = jsonResult.getJSONObject("body");
                // The body is always cached on success, whether or not the wheels are refreshed
                // from it afterwards.
                owner.cacheOptions(body);
                if (refreshAfter) {
                    owner.populateWheels(body);
                }
            } else {
                String desc = header.getString("desc");
                owner.toast.show(desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            owner.toast.show("");
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        owner.dismissLoading();
        Logger.info(SubjectSelectFragment.TAG, "onFailure");
        owner.toast.show("网络连接失败");
    }
}
