/*
 * Handles one page of the referrer list for MyReferrerActivity. onStart shows the loading dialog,
 * and both outcomes dismiss it and call onRefreshComplete on the list view. A success reply hands
 * the whole "body" object to loadReferrers instead of pulling out an array, so the activity
 * decides which fields it reads.
 */
package com.norvero.assist;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.common.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class MyReferrerCallback extends RequestCallBack<String> {
    final MyReferrerActivity activity;
    final boolean refresh;

    MyReferrerCallback(MyReferrerActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.dismissDialog();
        activity.listView.onRefreshComplete();

        activity.getRequestManager().showMessage(ResourceIds.StringIds.error_network);
        Logger.info(MyReferrerActivity.logTag, "onFailure msg = " + s);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(MyReferrerActivity.logTag, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissDialog();
        activity.listView.onRefreshComplete();

        String responseString = responseInfo.result;
        Logger.info(MyReferrerActivity.logTag, "onSuccess responseInfo.result=" + responseString);

        try {
            JSONObject responseObject = new JSONObject(responseString);
            JSONObject header = responseObject.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // pageIndex moves forward only on a success code, so after an error reply or
                // network failure the next request asks for the same page; for example, 2 stays 2.
                activity.pageIndex++;
                JSONObject body = responseObject.getJSONObject("body");

                // The refresh flag set at construction is passed along unchanged.
                activity.loadReferrers(body, refresh);
            } else {
                activity.getRequestManager().showText(header.optString("desc"));
                Logger.warn(MyReferrerActivity.logTag, "error code is code=" + code);
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing "header" or "body" ends here. pageIndex has already been
            // advanced when only "body" is missing.
            e.printStackTrace();
        }
    }
}
