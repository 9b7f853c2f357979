/*
 * Handles the banner reply for the location screen and opens the screen that the first banner in
 * the reply points to. The banner's integer "type" picks the target: 1 opens ProductDetailActivity
 * with the product ID, 2 opens WebViewActivity with url and title, 3 opens AdDetailActivity with
 * url and product ID, and 4 opens ProductSearchActivity with the keywords. Any other type opens
 * nothing. The loading dialog is shown in onStart and closed in both onSuccess and onFailure.
 */
package com.norvero.childlocation;

import android.content.Intent;

import com.common.WebViewActivity;
import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BannerCallback extends RequestCallBack<String> {
    private final LocationActivity locationActivity;

    BannerCallback(LocationActivity locationActivity) {
        this.locationActivity = locationActivity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A failed request is only logged once the dialog closes; the user sees no toast here.
        locationActivity.dismissLoadingDialog();
        Logger.d(LocationActivity.TAG, "onFailure msg = " + msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(LocationActivity.TAG, "onStart");
        locationActivity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Dismissed before parsing so a JSONException below cannot leave the dialog on screen.
        locationActivity.dismissLoadingDialog();
        String result = responseInfo.result;
        Logger.d(LocationActivity.TAG, "loadBanner onSuccess responseInfo.result=" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject header = jsonObject.getJSONObject("header");
            // optInt returns 0 instead of throwing when "code" is absent or not a number, unlike
            // the getInt used by the other callbacks.
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = jsonObject.getJSONObject("body");
                JSONArray list = body.getJSONArray("list");
                // Only the first entry is used, and an empty list shows the server-error toast.
                // getJSONArray throws rather than returning null when "list" is absent, so that
                // case ends in the catch instead.
                if (list != null && list.length() > 0) {
                    JSONObject banner = list.getJSONObject(0);
                    // Each branch reads its keys with getString, so a banner missing one, say type
                    // 3 without "url", throws and opens nothing.
                    int type = banner.getInt("type");
                    if (type == 1) {
                        String productId = banner.getString("productId");
                        Intent intent = new Intent();
                        // Targets are named by string in the "com.norvero" package. These classes
                        // must exist there, or startActivity fails at run time.
                        intent.setClassName("com.norvero", "com.norvero.schoolmall.ProductDetailActivity");
                        intent.putExtra("product_id", productId);
                        locationActivity.startActivity(intent);
                    } else if (type == 2) {
                        String url = banner.getString("url");
                        String title = banner.getString("title");
                        // Type 2 alone names its target by class from this package; the other
                        // branches name theirs by string.
                        Intent intent = new Intent(locationActivity, WebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        locationActivity.startActivity(intent);
                    } else if (type == 3) {
                        String productId = banner.getString("productId");
                        String url = banner.getString("url");
                        Intent intent = new Intent();
                        intent.setClassName("com.norvero", "com.norvero.schoolmall.AdDetailActivity");
                        intent.putExtra("url", url);
                        intent.putExtra("product_id", productId);
                        locationActivity.startActivity(intent);
                    } else if (type == 4) {
                        String keyWord = banner.getString("keywords");
                        Intent intent = new Intent();
                        intent.setClassName("com.norvero", "com.norvero.schoolmall.ProductSearchActivity");
                        intent.putExtra("key_word", keyWord);
                        locationActivity.startActivity(intent);
                    }
                } else {
                    locationActivity.toastHelper.show(ResourceIds.StringRes.error_server);
                }
            } else {
                // A non-success code is only logged; unlike the other callbacks, the server's desc
                // is not shown.
                Logger.e(LocationActivity.TAG, "error code is code=" + code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
