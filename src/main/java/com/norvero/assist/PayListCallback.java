/*
 * Handles one page of the payment list for PayListActivity. onStart shows the loading dialog, and
 * failure and success both call onRefreshComplete on the list view and dismiss the dialog before
 * logging. Messages are shown through the activity's toaster. A success code advances pageIndex
 * and passes the body's "list" array, with the refresh flag given at construction, to showPayList.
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

class PayListCallback extends RequestCallBack<String> {
    final PayListActivity activity;
    final boolean refresh;

    PayListCallback(PayListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(PayListActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.listView.onRefreshComplete();
        activity.dismissDialog();
        Logger.info(PayListActivity.TAG, "onFailure msg = " + s);
        activity.toaster.showMessage(ResourceIds.StringIds.error_network);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.listView.onRefreshComplete();
        activity.dismissDialog();

        String responseString = responseInfo.result;
        Logger.info(PayListActivity.TAG, "onSuccess responseInfo.result=" + responseString);

        try {
            JSONObject responseObject = new JSONObject(responseString);
            JSONObject header = responseObject.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // Advanced before "body" is read. With pageIndex 1, a success reply makes it 2,
                // while an error code, a failed request or a reply without "header" keeps it at 1.
                activity.pageIndex++;

                JSONObject body = responseObject.getJSONObject("body");
                JSONArray records = body.getJSONArray("list");
                activity.showPayList(records, refresh);
            } else {
                Logger.warn(PayListActivity.TAG, "error code is code=" + code);
                // The header's "desc" is shown, or an empty string when it is absent.
                activity.toaster.showText(header.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
