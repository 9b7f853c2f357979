/*
 * Handles the response to submitting an order from the confirmation screen. It shows the
 * activity's loading dialog on start and dismisses it on failure or on success. On a success code
 * it reads body.orderId and opens the order detail screen with that id under the order_id extra.
 * On any other code it shows the header's desc text as a toast.
 */
package com.norvero.schoolmall;

import android.content.Intent;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class OrderSubmitCallback extends RequestCallBack<String> {

    final OrderConfirmActivity activity;

    OrderSubmitCallback(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.dismissDialog();
        Logger.debug(OrderConfirmActivity.TAG, "onFailure msg = " + s);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(OrderConfirmActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissDialog();
        String json = responseInfo.result;
        Logger.debug(OrderConfirmActivity.TAG, "onSuccess responseInfo.result=" + responseInfo.result);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject headerObj = jsonObject.getJSONObject("header");
            int code = headerObj.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = jsonObject.getJSONObject("body");
                // getString throws JSONException when orderId is missing, so the detail screen is
                // not opened and the stack trace is only printed.
                String orderId = body.getString("orderId");
                Logger.debug(OrderConfirmActivity.TAG, "order id is " + orderId);
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra("order_id", orderId);
                // The confirmation activity is not finished here, so it stays beneath the detail
                // screen.
                activity.startActivity(intent);
            } else {
                Logger.error(OrderConfirmActivity.TAG, "error code is code=" + code);
                String desc = headerObj.optString("desc");
                activity.toastHelper.show(desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
