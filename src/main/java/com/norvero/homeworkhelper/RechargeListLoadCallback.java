/*
 * Loads the product list for RechargeListActivity. A loading dialog is created at start and stored
 * on the activity; success and failure both close it through dismissDialog. On a success code the
 * body goes to parseProducts. Other codes, network failures and malformed JSON only reach the log
 * or a printed stack trace.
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

class RechargeListLoadCallback extends RequestCallBack<String> {

    final RechargeListActivity activity;

    RechargeListLoadCallback(RechargeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        Logger.log(RechargeListActivity.TAG, "onStart");
        // The dialog is stored on the activity because dismissDialog, called from the later
        // callbacks, needs this same instance.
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
                activity.parseProducts(body);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.dismissDialog();
        Logger.log(RechargeListActivity.TAG, "onFailure msg=" + s);
    }
}
