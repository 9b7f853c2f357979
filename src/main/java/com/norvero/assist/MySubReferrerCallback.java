/*
 * Handles one page of the sub-referrer list for MySubReferrerActivity, in the same way as the
 * referrer callback. onStart shows the loading dialog, and failure and success both dismiss it and
 * call onRefreshComplete on the list view. A success reply advances pageIndex and hands the whole
 * "body" object, with the refresh flag given at construction, to loadReferrers.
 */
package com.norvero.assist;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.common.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class MySubReferrerCallback extends RequestCallBack<String> {
    final MySubReferrerActivity activity;
    /**
     * Chosen by whoever issues the request, and passed through to loadReferrers unchanged.
     */
    final boolean refresh;

    MySubReferrerCallback(MySubReferrerActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.dismissDialog();
        activity.listView.onRefreshComplete();

        activity.getRequestManager().showMessage(ResourceIds.StringIds.error_network);
        Logger.info(MySubReferrerActivity.logTag, "onFailure msg = " + s);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(MySubReferrerActivity.logTag, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissDialog();
        activity.listView.onRefreshComplete();

        String responseString = responseInfo.result;
        Logger.info(MySubReferrerActivity.logTag, "onSuccess responseInfo.result=" + responseString);

        try {
            JSONObject responseObject = new JSONObject(responseString);
            JSONObject header = responseObject.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // Incremented before "body" is read. An error code or network failure leaves it as
                // it was, so the same page is requested again.
                activity.pageIndex++;
                JSONObject body = responseObject.getJSONObject("body");

                activity.loadReferrers(body, refresh);
            } else {
                // The header's "desc" is shown as is, which is an empty string when it is missing.
                activity.getRequestManager().showText(header.optString("desc"));
                Logger.warn(MySubReferrerActivity.logTag, "error code is code=" + code);
            }
        } catch (JSONException e) {
            // Any JSON parse failure is only printed here, and no message reaches the user.
            e.printStackTrace();
        }
    }
}
