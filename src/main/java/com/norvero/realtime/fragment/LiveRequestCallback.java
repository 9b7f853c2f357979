/*
 * Handles the HTTP response to the live screen's ad request. It shows the fragment's loading
 * dialog when the request starts, hides it on every outcome, and on success opens a screen chosen
 * by the first ad in the response. The response is JSON with a "header" holding "code" and "desc"
 * and a "body" holding a "list". Only the first list entry is used, and its integer "type" selects
 * the target. Failures and error codes are reported as messages through the fragment's
 * getRequestManager().
 */
package com.norvero.realtime.fragment;

import android.content.Intent;

import com.common.WebViewActivity;
import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.realtime.activity.ResourceIds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LiveRequestCallback extends RequestCallBack<String> {
    final MainLiveFragment f;

    LiveRequestCallback(MainLiveFragment f) {
        this.f = f;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(MainLiveFragment.TAG, "onStart");
        // loadingDialog belongs to the fragment; the other two callbacks close it through
        // hideLoading.
        f.loadingDialog.show();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        f.hideLoading();
        Logger.debug(MainLiveFragment.TAG, "onFailure msg = " + msg);
        f.getRequestManager().show(ResourceIds.StringRes.error_network);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        f.hideLoading();
        String result = responseInfo.result;
        Logger.debug(MainLiveFragment.TAG, "onSuccess responseInfo.result=" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject header = jsonObject.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = jsonObject.getJSONObject("body");
                JSONArray jsonArray = body.getJSONArray("list");
                // An empty list is reported as a server error. getJSONArray throws rather than
                // returning null when "list" is missing, so that case ends in the catch below.
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject adItem = jsonArray.getJSONObject(0);
                    // getInt throws if "type" is missing. Values other than 1 to 4 open nothing
                    // and show no message.
                    int type = adItem.getInt("type");

                    // Types 1, 3 and 4 name their target activity by explicit package and class
                    // name, so startActivity throws ActivityNotFoundException if that class is not
                    // installed.
                    if (type == 1) {
                        String productId = adItem.getString("productId");
                        Intent intent = new Intent();
                        intent.setClassName("com.norvero", "com.norvero.schoolmall.ProductDetailActivity");
                        intent.putExtra("product_id", productId);
                        f.startActivity(intent);
                    } else if (type == 2) {
                        String url = adItem.getString("url");
                        String title = adItem.getString("title");
                        Intent intent = new Intent(f.getActivity(), WebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        f.startActivity(intent);
                    } else if (type == 3) {
                        String productId = adItem.getString("productId");
                        String url = adItem.getString("url");
                        Intent intent = new Intent();
                        intent.setClassName("com.norvero", "com.norvero.schoolmall.AdDetailActivity");
                        intent.putExtra("url", url);
                        intent.putExtra("product_id", productId);
                        f.startActivity(intent);
                    } else if (type == 4) {
                        String keyWords = adItem.getString("keywords");
                        Intent intent = new Intent();
                        intent.setClassName("com.norvero", "com.norvero.schoolmall.ProductSearchActivity");
                        intent.putExtra("key_word", keyWords);
                        f.startActivity(intent);
                    }
                } else {
                    f.getRequestManager().show(ResourceIds.StringRes.error_server);
                }
            } else {
                // For any code other than success, the header's "desc" text is shown. optString
                // gives an empty string when "desc" is absent.
                Logger.error(MainLiveFragment.TAG, "error code is code=" + code);
                f.getRequestManager().show(header.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
