/*
 * Handles one page of the point list for MyPointActivity. onStart shows the loading dialog, and
 * failure and success both dismiss it and call onRefreshComplete on the list view before anything
 * else. On a success code pageIndex is advanced, and the body's "list" array goes to fillPointList
 * together with the refresh flag given at construction.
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

class MyPointCallback extends RequestCallBack<String> {
    final MyPointActivity activity;
    /**
     * Passed unchanged to fillPointList and not read otherwise.
     */
    final boolean refresh;

    MyPointCallback(MyPointActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.dismissDialog();
        activity.listView.onRefreshComplete();

        activity.getRequestManager().showMessage(ResourceIds.StringIds.error_network);
        Logger.info(MyPointActivity.logTag, "onFailure msg = " + s);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(MyPointActivity.logTag, "onStart");

        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissDialog();
        activity.listView.onRefreshComplete();

        String responseString = responseInfo.result;
        Logger.info(MyPointActivity.logTag, "onSuccess responseInfo.result=" + responseString);

        try {
            JSONObject responseObject = new JSONObject(responseString);
            JSONObject header = responseObject.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // Advanced only on a success code and before the body is read. pageIndex 1 becomes
                // 2 even if "list" then turns out to be missing, while a failure or error code
                // keeps the same index for the next request.
                activity.pageIndex++;

                JSONObject body = responseObject.getJSONObject("body");
                JSONArray points = body.getJSONArray("list");
                activity.fillPointList(points, refresh);
            } else {
                // An error code shows the header's "desc" text, which is empty if absent, and
                // leaves the list untouched.
                activity.getRequestManager().showText(header.optString("desc"));
                Logger.warn(MyPointActivity.logTag, "error code is code=" + code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
