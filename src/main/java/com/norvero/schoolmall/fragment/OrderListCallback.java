/*
 * Loads one page of orders into MyOrderFragment's list. The loading dialog shows at start, and
 * both success and failure dismiss it and end the pull-to-refresh indicator. On a success code,
 * body.list is deserialized with Gson into Order objects using OrderListTypeToken. Each imgUrl is
 * trimmed, the old rows are cleared first when refresh is set, and the new rows are appended.
 * pageNo only advances after a success code, so a failed request leaves the page number for a
 * retry.
 */
package com.norvero.schoolmall.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoolmall.entity.Order;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderListCallback extends RequestCallBack<String> {
    final MyOrderFragment fragment;
    /**
     * True replaces the current rows, and false appends a further page.
     */
    final boolean refresh;

    OrderListCallback(MyOrderFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        Logger.debug(MyOrderFragment.logTag, "onStart");
        fragment.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        fragment.dismissLoading();
        // Called before parsing, so the refresh indicator stops even when the response is
        // malformed.
        fragment.listView.onRefreshComplete();
        final String result = responseInfo.result;
        Logger.debug(MyOrderFragment.logTag, "onSuccess result=" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject headerObject = jsonObject.getJSONObject("header");
            int code = headerObject.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject bodyObject = jsonObject.getJSONObject("body");
                JSONArray listArray = bodyObject.getJSONArray("list");

                Gson gson = new Gson();
                // A TypeToken subclass is needed because a plain List.class would lose the Order
                // element type.
                Type orderListType = new OrderListTypeToken(this).getType();
                List<Order> tempOrders = gson.fromJson(listArray.toString(), orderListType);
                // keep only the first of the comma separated image urls
                for (int i = 0; i < tempOrders.size(); i++) {
                    // Example: "a.jpg,b.jpg" becomes "a.jpg", while a value without a comma is
                    // kept whole.
                    tempOrders.get(i).imgUrl = tempOrders.get(i).imgUrl.split(",")[0];
                }
                if (refresh) {
                    fragment.orders.clear();
                    // The adapter is notified right after the clear and again after the append
                    // below.
                    fragment.orderAdapter.notifyDataSetChanged();
                }
                fragment.orders.addAll(tempOrders);
                fragment.orderAdapter.notifyDataSetChanged();
                // This also advances on an empty page, so the next load asks for the following
                // page number.
                fragment.pageNo++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(HttpException e, String s) {
        fragment.dismissLoading();
        fragment.listView.onRefreshComplete();
    }
}
