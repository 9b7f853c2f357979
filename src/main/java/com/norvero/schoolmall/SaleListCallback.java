/*
 * Handles one page of the sale-list request for a MallEntryActivity. onStart shows the activity's
 * loading dialog, and both onFailure and onSuccess first end the pull-to-refresh and dismiss that
 * dialog. On a success code, onSuccess advances the activity's page counter, replaces its
 * salePromotion with the body's title, promotionType and iconUrl, and passes body.list to
 * loadSaleProducts together with the append flag fixed at construction.
 */
package com.norvero.schoolmall;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.schoolmall.entity.Promotion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SaleListCallback extends RequestCallBack<String> {
    /**
     * Passed unchanged to activity.loadSaleProducts; the caller chooses it when it creates the
     * callback.
     */
    final boolean append;
    final MallEntryActivity activity;

    SaleListCallback(MallEntryActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        activity.listView.onRefreshComplete();
        activity.dismissLoadingDialog();
        Logger.d(MallEntryActivity.TAG, "onFailure msg = " + msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(MallEntryActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Stopping the refresh and the dialog before parsing means the spinner also stops when the
        // JSON is malformed or the code is an error.
        activity.listView.onRefreshComplete();
        activity.dismissLoadingDialog();
        String result = responseInfo.result;
        Logger.d(MallEntryActivity.TAG, "loadSaleList onSuccess responseInfo.result=" + result);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            final JSONObject header = jsonObject.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // The page counter moves on before the body is read, so a JSONException after this
                // line leaves it advanced while no products are delivered.
                activity.page++;
                final JSONObject body = jsonObject.getJSONObject("body");
                JSONArray jsonArray = body.getJSONArray("list");
                // A new Promotion replaces the old one on each success, and getString throws if
                // title, promotionType or iconUrl is missing, which leaves the new object only
                // partly filled.
                activity.salePromotion = new Promotion();
                activity.salePromotion.title = body.getString("title");
                activity.salePromotion.promotionType = body.getString("promotionType");
                activity.salePromotion.iconUrl = body.getString("iconUrl");
                activity.loadSaleProducts(jsonArray, append);
            } else {
                Logger.e(MallEntryActivity.TAG, "error code is code=" + code);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
