/*
 * Applies a status change to the order-detail screen once the server accepts it, with the loading
 * dialog shown for the length of the request. On a success code the new status is written to the
 * activity and its action buttons are redrawn. Rejected codes, parse errors and transport failures
 * change nothing and show no message.
 */
package com.norvero.schoolmall;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class OrderDetailUpdateCallback extends RequestCallBack<String> {
    final OrderDetailActivity activity;
    /**
     * The status to apply on success; this class only records it after the server confirms.
     */
    final String newStatus;

    OrderDetailUpdateCallback(final OrderDetailActivity activity, final String newStatus) {
        this.activity = activity;
        this.newStatus = newStatus;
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
                // Nothing changes locally until the reply reports success; then the field is set
                // first and updateActionButtons is called after it.
                activity.orderStatus = newStatus;
                activity.updateActionButtons();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissProgress();
    }
}
