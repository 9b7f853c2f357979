/*
 * Handles the response for the homework reading detail. It shows the loading dialog on start and
 * dismisses it on success or failure. On a success header code the body object goes to the
 * activity's applyResponse; otherwise the header's desc is shown through its toaster.
 */
package com.norvero.schoolinfo;

import android.text.TextUtils;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ReadingDetailCallback extends RequestCallBack<String> {

    final HomeworkReadingDetailActivity activity;


    ReadingDetailCallback(HomeworkReadingDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onStart() {
        Logger.debug(HomeworkReadingDetailActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoading();
        final String result = responseInfo.result;
        Logger.debug(HomeworkReadingDetailActivity.TAG, "onSuccess result=" + result);
        try {
            JSONObject object = new JSONObject(result);
            JSONObject header = object.getJSONObject("header");
            // getInt throws if code is missing or not numeric, which sends control to the catch,
            // where the error is only printed.
            final int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = object.getJSONObject("body");
                activity.applyResponse(body);
            } else {
                // 失败处理
                final String desc = header.optString("desc");
                activity.toaster.show(desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.dismissLoading();
        // The failure message from the HTTP layer is shown only when it is non-empty, so a null or
        // blank message produces no toast.
        if (!TextUtils.isEmpty(s)) {
            activity.toaster.show(s);
        }
    }
}
