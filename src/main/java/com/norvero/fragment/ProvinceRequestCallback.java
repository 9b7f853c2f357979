/*
 * Drives the province list request for ProvinceQueryDialogFragment. It shows the fragment's
 * loading dialog at start and closes it on success or on failure. On a success code it passes
 * body.list to parseProvinces. An error code shows the header desc, and a parse error or a network
 * failure also shows a toast.
 */
package com.norvero.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProvinceRequestCallback extends RequestCallBack<String> {
    final ProvinceQueryDialogFragment fragment;

    ProvinceRequestCallback(ProvinceQueryDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        Logger.info(ProvinceQueryDialogFragment.TAG, "onStart");
        fragment.loadingDialog.show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The dialog is closed before parsing, so it also closes when the parsing below throws.
        fragment.dismissLoading();
        String result = responseInfo.result;
        Logger.info(ProvinceQueryDialogFragment.TAG, "onSuccess result=" + result);
        try {
            JSONObject jsonResult = new JSONObject(result);
            JSONObject header = jsonResult.getJSONObject("header");
            int code = header.getInt("code");
            //请求成功
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = jsonResult.getJSONObject("body");
                // A missing body or list throws JSONException, so nothing is added to the wheel.
                JSONArray provinceArray = body.getJSONArray("list");
                fragment.parseProvinces(provinceArray);
            } else {
                String desc = header.getString("desc");
                fragment.toast.show(desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.toast.show("");
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        fragment.dismissLoading();
        Logger.info(ProvinceQueryDialogFragment.TAG, "onFailure");
        fragment.toast.show("网络连接失败");
    }
}
