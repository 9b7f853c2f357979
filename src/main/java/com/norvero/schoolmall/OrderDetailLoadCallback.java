/*
 * Handles the response to the order detail request. The activity's loading dialog is shown on
 * start and dismissed on failure or on success. A success code passes body.order and
 * body.timelines to the activity for binding. Any other code shows the header's desc text through
 * the activity's hint helper.
 */
package com.norvero.schoolmall;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderDetailLoadCallback extends RequestCallBack<String> {

    final OrderDetailActivity activity;

    OrderDetailLoadCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.dismissProgress();
        Logger.debug(OrderDetailActivity.TAG, "onFailure msg = " + s);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(OrderDetailActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissProgress();
        String json = responseInfo.result;
        Logger.debug(OrderDetailActivity.TAG, "onSuccess responseInfo.result=" + responseInfo.result);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject headerObj = jsonObject.getJSONObject("header");
            // A missing code reads as 0 through optInt, so it takes the error branch unless the
            // success constant is itself 0.
            int code = headerObj.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = jsonObject.getJSONObject("body");
                JSONObject orderObj = body.getJSONObject("order");
                // The timelines array is optional, so null may reach showTimeLine. A missing order
                // object throws before anything is bound, and the exception is only printed.
                JSONArray timeLinArray = body.optJSONArray("timelines");
                activity.bindOrderInfo(orderObj);
                activity.showTimeLine(timeLinArray);
            } else {
                Logger.error(OrderDetailActivity.TAG, "error code is code=" + code);
                String desc = headerObj.optString("desc");
                activity.hintHelper.show(desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
