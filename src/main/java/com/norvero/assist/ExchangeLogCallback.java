/*
 * Handles one page request of the exchange log for an ExchangeLogActivity. Failure and success
 * both first call onRefreshComplete on the list view, and no loading dialog is used. On a success
 * code the activity's page counter is advanced, and then the body's "list" array is appended
 * through appendLogs.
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

class ExchangeLogCallback extends RequestCallBack<String> {
    final ExchangeLogActivity activity;
    /**
     * Chosen by whoever issues the request, and passed to appendLogs unchanged.
     */
    final boolean refresh;

    ExchangeLogCallback(ExchangeLogActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.listView.onRefreshComplete();
        activity.getRequestManager().showMessage(ResourceIds.StringIds.error_network);
        Logger.info(ExchangeLogActivity.TAG, "onFailure msg = " + s);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(ExchangeLogActivity.TAG, "onStart");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.listView.onRefreshComplete();

        String responseString = responseInfo.result;
        Logger.info(ExchangeLogActivity.TAG, "onSuccess responseInfo.result=" + responseString);

        try {
            JSONObject responseObject = new JSONObject(responseString);
            JSONObject header = responseObject.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // The counter moves only on a success code, so a failed or rejected request asks
                // for the same page next time; for example, page 3 becomes 4 only after a good
                // reply. It is advanced before the body is read, so a success reply without "list"
                // still moves it.
                activity.page++;
                JSONObject body = responseObject.getJSONObject("body");
                JSONArray logs = body.getJSONArray("list");
                activity.appendLogs(logs, refresh);
            } else {
                // optString gives an empty string when "desc" is missing.
                activity.getRequestManager().showText(header.optString("desc"));
                Logger.warn(ExchangeLogActivity.TAG, "error code is code=" + code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
