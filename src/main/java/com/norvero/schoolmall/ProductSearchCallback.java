/*
 * Loads one page of product search results for the search activity's grid. The pull-to-refresh
 * indicator and the loading dialog are stopped first on both outcomes. On a success code the page
 * counter advances, and the body's list goes to handleProductList with the append flag the caller
 * chose. Rejected codes, parse errors and transport failures are only logged.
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

class ProductSearchCallback extends RequestCallBack<String> {
    final ProductSearchActivity activity;
    /**
     * Passed unchanged to handleProductList; this class itself neither adds nor clears results.
     */
    final boolean append;

    ProductSearchCallback(final ProductSearchActivity activity, final boolean append) {

        this.activity = activity;
        this.append = append;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(ProductSearchActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.pullRefreshGrid.onRefreshComplete();
        activity.dismissLoading();
        String result = responseInfo.result;
        Logger.debug(ProductSearchActivity.TAG, "loadProductList onSuccess responseInfo.result=" + result);

        try {
            JSONObject object = new JSONObject(result);
            JSONObject headerObj = object.getJSONObject("header");
            int code = headerObj.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // Advanced before the body is read, so a success reply with no body still moves
                // pageNo on by one, for example from 2 to 3, with no products handled.
                activity.pageNo++;
                //解析商品数据
                JSONObject bodyObj = object.getJSONObject("body");
                // optJSONArray returns null when the list is absent, so handleProductList can
                // receive null.
                JSONArray listArr = bodyObj.optJSONArray("list");
                activity.handleProductList(listArr, append);
            } else {
                Logger.error(ProductSearchActivity.TAG, "error code is code=" + code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.pullRefreshGrid.onRefreshComplete();
        activity.dismissLoading();
        Logger.debug(ProductSearchActivity.TAG, "onFailure msg = " + msg);
    }
}
