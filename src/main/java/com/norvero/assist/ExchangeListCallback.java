/*
 * Handles the reply to the exchange-list request of an ExchangeActivity. onStart shows the
 * activity's loading dialog, and onSuccess and onFailure both dismiss it before doing anything
 * else. A reply with a success code is parsed as JSON with a "header" object and a "body" object,
 * and the body's "list" array goes to showExchangeList.
 */
package com.norvero.assist;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.common.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExchangeListCallback extends RequestCallBack<String> {
    final ExchangeActivity activity;

    ExchangeListCallback(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.dismissLoadingDialog();
        activity.getRequestManager().showMessage(ResourceIds.StringIds.error_network);
        Logger.info(ExchangeActivity.TAG, "onFailure msg = " + s);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(ExchangeActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoadingDialog();

        String responseString = responseInfo.result;
        Logger.info(ExchangeActivity.TAG, "onSuccess responseInfo.result=" + responseString);

        try {
            JSONObject responseObject = new JSONObject(responseString);
            JSONObject header = responseObject.getJSONObject("header");
            // optInt gives 0 when "code" is missing, so a header without a code goes to the same
            // branch as any other code that is not the success code.
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = responseObject.getJSONObject("body");
                JSONArray exchanges = body.getJSONArray("list");
                activity.showExchangeList(exchanges);
            } else {
                // optString gives an empty string when "desc" is absent, and that empty text is
                // what gets shown.
                activity.getRequestManager().showText(header.optString("desc"));
                Logger.warn(ExchangeActivity.TAG, "error code is code=" + code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
