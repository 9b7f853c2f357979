/*
 * Handles the response to an action on one order, identified by status and orderNo. The fragment's
 * loading dialog is shown when the request starts and is dismissed on both success and failure. On
 * a success code the fragment reloads its list, and the host activity, cast to MyOrderActivity, is
 * asked to filter by the same status and order number. Other codes and parse errors give no user
 * feedback.
 */
package com.norvero.schoolmall.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoolmall.MyOrderActivity;

import org.json.JSONException;
import org.json.JSONObject;

class OrderActionCallback extends RequestCallBack<String> {
    final MyOrderFragment fragment;
    final String status;
    final String orderNo;

    OrderActionCallback(MyOrderFragment fragment, String status, String orderNo) {
        this.fragment = fragment;
        this.status = status;
        this.orderNo = orderNo;
    }

    @Override
    public void onStart() {
        Logger.debug(MyOrderFragment.logTag, "onStart");
        // loadingDialog must already exist when the request starts.
        fragment.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The dialog is dismissed before parsing, so it closes even when the JSON is malformed.
        fragment.dismissLoading();
        final String result = responseInfo.result;
        Logger.debug(MyOrderFragment.logTag, "onSuccess result=" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject headerObject = jsonObject.getJSONObject("header");
            int code = headerObject.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                fragment.reload();
                // getActivity is null once the fragment is detached. In that case only the reload
                // happens.
                if (fragment.getActivity() != null) {
                    ((MyOrderActivity) fragment.getActivity()).filterOrders(status, orderNo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        fragment.dismissLoading();
    }
}
