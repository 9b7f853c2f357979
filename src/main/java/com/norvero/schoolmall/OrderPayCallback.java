/*
 * Requests payment parameters for an order and, on a success code, starts the activity's
 * PayRunnable on a new thread with the returned aliPayParams string. The loading dialog is shown
 * for the length of the request and is dismissed first on both outcomes. A rejected code shows the
 * server's desc through hintHelper, while transport and parse failures are only logged.
 */
package com.norvero.schoolmall;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class OrderPayCallback extends RequestCallBack<String> {
    final OrderDetailActivity activity;

    OrderPayCallback(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        Logger.debug(OrderDetailActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissProgress();
        String result = responseInfo.result;
        Logger.debug(OrderDetailActivity.TAG, "onSuccess result=" + result);

        try {
            JSONObject object = new JSONObject(result);
            JSONObject headerObj = object.getJSONObject("header");
            int code = headerObj.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject bodyObj = object.getJSONObject("body");
                // getString throws if aliPayParams is missing, so in that case no payment thread
                // starts.
                String params = bodyObj.getString("aliPayParams");
                Logger.debug(OrderDetailActivity.TAG, "params=" + params);
                // PayRunnable is an inner class of the activity, hence activity.new; giving it its
                // own thread keeps its work off the thread that runs this callback.
                new Thread(activity.new PayRunnable(params)).start();
            } else {
                Logger.error(OrderDetailActivity.TAG, "error code is code=" + code);
                activity.hintHelper.show(headerObj.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissProgress();
        Logger.warn(OrderDetailActivity.TAG, "onFailure msg=" + msg);
    }
}
