/*
 * Loads a product's details and passes the reply's body object to the activity's bindProduct. The
 * loading dialog is shown on start and dismissed first on success and failure. A rejected code is
 * logged and the server's desc is shown through messageHelper, while parse and transport failures
 * are only logged.
 */
package com.norvero.schoolmall;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ProductDetailLoadCallback extends RequestCallBack<String> {
    final ProductDetailActivity activity;

    ProductDetailLoadCallback(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(ProductDetailActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoading();
        String result = responseInfo.result;
        Logger.debug(ProductDetailActivity.TAG, "loadProductDetail onSuccess responseInfo.result=" + result);

        try {
            JSONObject object = new JSONObject(result);
            JSONObject headerObj = object.getJSONObject("header");
            // optInt returns 0 for a missing or non-numeric code rather than throwing, so such a
            // reply takes the rejected branch unless CODE_SUCCESS is 0.
            int code = headerObj.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                //解析商品数据
                JSONObject bodyObj = object.getJSONObject("body");
                // Only a success reply reaches bindProduct; a success reply with no body throws
                // just before it, so nothing is bound.
                activity.bindProduct(bodyObj);
            } else {
                Logger.error(ProductDetailActivity.TAG, "error code is code=" + code);
                activity.messageHelper.show(headerObj.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissLoading();
        Logger.debug(ProductDetailActivity.TAG, "onFailure msg = " + msg);
    }
}
