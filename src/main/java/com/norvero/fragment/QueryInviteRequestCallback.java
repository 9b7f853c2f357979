/*
 * Handles a query response for QueryByInviteCodeFragment. The fragment's progress dialog is shown
 * while the request runs and closed on success or failure. On a success code the body is passed to
 * fillSchoolInfo. An error code shows the header desc, a parse error shows operation_failed, and a
 * transport failure shows error_network.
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

class QueryInviteRequestCallback extends RequestCallBack<String> {
    final QueryByInviteCodeFragment fragment;

    QueryInviteRequestCallback(QueryByInviteCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        Logger.info(QueryByInviteCodeFragment.logTag, "onStart");
        fragment.progressDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The dialog is closed before parsing, so a malformed response does not leave it open.
        fragment.dismissProgress();
        String result = responseInfo.result;
        Logger.info(QueryByInviteCodeFragment.logTag, "onSuccess result=" + result);
        try {
            JSONObject jsonResult = new JSONObject(result);
            JSONObject header = jsonResult.getJSONObject("header");
            int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // A success header without a body throws here, so the user sees operation_failed
                // and fillSchoolInfo is not called.
                JSONObject body = jsonResult.getJSONObject("body");
                fragment.fillSchoolInfo(body);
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
        fragment.dismissProgress();
        Logger.info(QueryByInviteCodeFragment.logTag, "onFailure");
        fragment.getToast().show(R.string.error_network);
    }
}
