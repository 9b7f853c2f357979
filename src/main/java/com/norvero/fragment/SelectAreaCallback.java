/*
 * Handles the reply to the area-selection submit for SelectAreaFragment. It shows the fragment's
 * loading dialog on start and dismisses it on both success and failure. An error code shows the
 * header's desc. A success code opens MainEntryActivity with a sign_in extra of true and finishes
 * the current activity.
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

class SelectAreaCallback extends RequestCallBack<String> {
    final SelectAreaFragment fragment;

    SelectAreaCallback(SelectAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        fragment.dismissLoading();
        String result = responseInfo.result;
        Logger.d(SelectAreaFragment.TAG, "result=" + result);

        try {
            JSONObject rootObject = new JSONObject(result);
            JSONObject header = rootObject.getJSONObject("header");
            int code = header.getInt("code");
            // desc must be present even on a success reply; otherwise a JSONException skips the
            // navigation and only a stack trace is printed.
            String desc = header.getString("desc");
            if (code != BaseParamsBuilder.CODE_SUCCESS) {
                fragment.getToastHelper().show(desc);
            } else {
                Intent intent = new Intent(fragment.getActivity(), MainEntryActivity.class);
                // With CLEAR_TOP, any activities above an existing MainEntryActivity in the task
                // are closed rather than a new instance being stacked on top of them.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sign_in", true);
                fragment.startActivity(intent);
                fragment.getActivity().finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        fragment.dismissLoading();
        fragment.getToastHelper().show(R.string.netFailed);
    }
}
