/*
 * Requests payment parameters for an order and hands them to the fragment's PayRunnable on a new
 * thread. The loading dialog is shown from onLoading rather than onStart, and it is dismissed on
 * success and on failure. On a success code, body.aliPayParams is read as a string. Any other code
 * logs a warning and shows the header's desc text as a toast.
 */
package com.norvero.schoolmall.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PayParamsCallback extends RequestCallBack<String> {
    final MyOrderFragment fragment;

    PayParamsCallback(MyOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        Logger.debug(MyOrderFragment.logTag, "onStart");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // onLoading runs on progress updates, so it may be called several times for one request.
        fragment.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        fragment.dismissLoading();
        final String result = responseInfo.result;
        Logger.debug(MyOrderFragment.logTag, "onSuccess result=" + result);

        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject headerObject = jsonObject.getJSONObject("header");
            int code = headerObject.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject bodyObject = jsonObject.getJSONObject("body");
                String aliPayParams = bodyObject.getString("aliPayParams");
                // The inner PayRunnable is bound to this fragment and runs on a fresh thread, off
                // the thread that delivers this callback.
                new Thread(fragment.new PayRunnable(aliPayParams)).start();
            } else {
                Logger.warn(MyOrderFragment.logTag, "error code is code=" + code);
                // optString does not throw when desc is absent, so the toast still shows.
                fragment.toaster.show(headerObject.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        fragment.dismissLoading();
        Logger.error(MyOrderFragment.logTag, "onFailure msg=" + s);
    }
}
