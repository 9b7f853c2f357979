/*
 * Handles a response for QueryByInviteCodeFragment. The fragment's progress dialog is shown while
 * the request runs and closed when it ends. On a success code it starts MainEntryActivity with the
 * boolean extra sign_in set to true and finishes the current activity. Otherwise it shows the
 * header desc, the operation_failed string on a parse error, or error_network on a transport
 * failure.
 */
package com.norvero.fragment;

import android.content.Intent;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.R;
import com.norvero.activity.MainEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

class QueryInviteLoginCallback extends RequestCallBack<String> {
    final QueryByInviteCodeFragment fragment;

    QueryInviteLoginCallback(QueryByInviteCodeFragment fragment) {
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
        fragment.dismissProgress();
        String result = responseInfo.result;
        Logger.info(QueryByInviteCodeFragment.logTag, "onSuccess result=" + result);
        try {
            JSONObject jsonResult = new JSONObject(result);
            JSONObject header = jsonResult.getJSONObject("header");
            // A missing header or code throws, so the catch shows operation_failed instead of a
            // server message.
            int code = header.getInt("code");
            //请求成功
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                Intent it = new Intent(fragment.getActivity(), MainEntryActivity.class);
                // CLEAR_TOP removes any activities stacked above an existing MainEntryActivity in
                // the task instead of adding another copy on top.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.putExtra("sign_in", true);
                fragment.startActivity(it);
                // Finishing here takes the current activity off the stack, so Back from the main
                // screen does not return to it.
                fragment.getActivity().finish();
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
