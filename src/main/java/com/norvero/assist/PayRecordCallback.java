/*
 * Handles the HTTP reply for one page of pay records on PayRecordActivity. onStart shows the
 * activity's loading dialog, and both failure and success first end the pull-to-refresh state and
 * dismiss that dialog. A reply is read as a header holding a code plus a body holding a list
 * array. Only when the code equals the success constant does the page index advance and the array
 * go to showRecords; any other code toasts the header's desc text.
 */
package com.norvero.assist;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PayRecordCallback extends RequestCallBack<String> {
    final PayRecordActivity activity;
    /**
     * Passed unchanged to showRecords, which decides how this page relates to the rows already
     * shown.
     */
    final boolean append;

    PayRecordCallback(PayRecordActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.listView.onRefreshComplete();
        activity.dismissDialog();
        Logger.debug(PayRecordActivity.TAG, "onFailure msg = " + msg);
        activity.toaster.showToast(ResourceIds.StringIds.error_network);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(PayRecordActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.listView.onRefreshComplete();
        activity.dismissDialog();
        String responseText = responseInfo.result;
        Logger.debug(PayRecordActivity.TAG, "onSuccess responseInfo.result=" + responseText);
        try {
            JSONObject rootObject = new JSONObject(responseText);
            JSONObject headerObject = rootObject.getJSONObject("header");
            int code = headerObject.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // The page index moves forward only on a success code, so a failed or rejected
                // request asks for the same page next time.
                activity.pageIndex += 1;
                JSONObject bodyObject = rootObject.getJSONObject("body");
                JSONArray jsonArray = bodyObject.getJSONArray("list");
                activity.showRecords(jsonArray, append);
            } else {
                String msg = headerObject.optString("desc");
                Logger.error(PayRecordActivity.TAG, "error code is code=" + code);
                activity.toaster.showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
