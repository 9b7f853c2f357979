/*
 * Handles the invite-code response for VerifyInviteCodeFragment. It shows the fragment's loading
 * dialog at start and closes it on success or failure. On a success code the body is passed to
 * saveAreaAndSchool. An error code shows the header desc, a parse error shows operation_failed,
 * and a transport failure shows error_network.
 */
package com.norvero.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.R;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyInviteRequestCallback extends RequestCallBack<String> {
    final VerifyInviteCodeFragment fragment;

    VerifyInviteRequestCallback(VerifyInviteCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        Logger.info(VerifyInviteCodeFragment.TAG, "onStart");

        fragment.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The dialog is closed before parsing, so it also closes when the response cannot be
        // parsed.
        fragment.dismissLoading();
        String result = responseInfo.result;
        Logger.info(VerifyInviteCodeFragment.TAG, "onSuccess result=" + result);
        try {
            JSONObject jsonResult = new JSONObject(result);
            JSONObject header = jsonResult.getJSONObject("header");
            int code = header.getInt("code");
            //请求成功
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // A success header without a body throws here, so saveAreaAndSchool is not called
                // and operation_failed is shown.
                JSONObject body = jsonResult.getJSONObject("body");
                fragment.saveAreaAndSchool(body);
            } else {
                String desc = header.getString("desc");
                fragment.getToast().show(desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.getToast().show(R.string.operation_failed);
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        fragment.dismissLoading();
        Logger.info(VerifyInviteCodeFragment.TAG, "onFailure");
        fragment.getToast().show(R.string.error_network);
    }
}
