/*
 * Handles the server reply to a payment-order request for RechargeListActivity. A loading dialog
 * opens when the request starts and closes on success or failure. On a success code the body's
 * aliPayParams string goes to the activity's PayRunnable, which runs on a new thread. Other codes
 * and malformed JSON are only logged or printed, so nothing is shown to the user.
 */
package com.norvero.homeworkhelper;

import com.common.entity.BaseParamsBuilder;
import com.common.util.CommonUtils;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class AliPayOrderCallback extends RequestCallBack<String> {

    final RechargeListActivity activity;

    AliPayOrderCallback(RechargeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        Logger.log(RechargeListActivity.TAG, "onStart");
        // The dialog is stored on the activity so that dismissDialog can close this same instance
        // later from onSuccess or onFailure.
        activity.dialog = CommonUtils.showLoadingDialog(activity, true);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissDialog();
        String result =  responseInfo.result;
        Logger.log(RechargeListActivity.TAG, "onSuccess responseInfo.result=" + result);
        try {
            JSONObject reply = new JSONObject(result);
            JSONObject header = reply.getJSONObject("header");
            int code = header.optInt("code");
            if (BaseParamsBuilder.CODE_SUCCESS == code) {
                JSONObject body = reply.getJSONObject("body");
                String payInfo = body.getString("aliPayParams");
                // The payment step runs on its own thread, not inside this callback. PayRunnable
                // is an inner class, so it is built through the activity instance.
                new Thread(activity.new PayRunnable(payInfo)).start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissDialog();
        Logger.log(RechargeListActivity.TAG, "onFailure msg=" + msg);
    }
}
