/*
 * Loads a list of reason texts for the order-detail screen and stores each item's content string
 * in one of two activity arrays. The type given at construction chooses which array is filled.
 * Nothing is shown to the user on any outcome, and failures are only logged.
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

class OrderDetailListCallback extends RequestCallBack<String> {
    final OrderDetailActivity activity;
    /**
     * Chooses the target array: "3" fills reasons and any other value fills returnReasons; a null
     * type makes equals throw once a non-empty list arrives.
     */
    final String type;

    OrderDetailListCallback(final OrderDetailActivity activity, final String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onStart() {
        Logger.debug(OrderDetailActivity.TAG, "onStart");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        Logger.debug(OrderDetailActivity.TAG, "onSuccess result=" + result);

        try {
            JSONObject object = new JSONObject(result);
            JSONObject headerObj = object.getJSONObject("header");
            int code = headerObj.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject bodyObj = object.getJSONObject("body");
                JSONArray array = bodyObj.getJSONArray("list");
                // An empty list skips replacement, so the activity keeps whatever array it already
                // held.
                if (array != null && array.length() > 0) {
                    int length = array.length();
                    if (type.equals("3")) {
                        // The old array is replaced before the loop runs. If an item lacks content
                        // and getString throws, the new array keeps nulls from that index on; for
                        // example, a failure at item 2 of 4 leaves slots 2 and 3 null.
                        activity.reasons = new String[length];
                        for (int i = 0; i < length; i++) {
                            JSONObject itemObj = array.optJSONObject(i);
                            activity.reasons[i] = itemObj.getString("content");
                        }
                    } else {
                        activity.returnReasons = new String[length];
                        for (int i = 0; i < length; i++) {
                            JSONObject itemObj = array.optJSONObject(i);
                            activity.returnReasons[i] = itemObj.getString("content");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Logger.warn(OrderDetailActivity.TAG, "onFailure msg=" + msg);
    }
}
