/*
 * Receives the reply to one loadAreas request and hands the area list to AddressQueryDialog with
 * the code and level the request was made for. The loading dialog is shown on start and dismissed
 * on success or failure. A reply is used only when header.code equals the success code; otherwise
 * header.desc is shown as a toast.
 */
package com.norvero.schoolmall.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AreaRequestCallback extends RequestCallBack<String> {
    final AddressQueryDialog d;
    final String areaCode;
    final int level;

    AreaRequestCallback(AddressQueryDialog d, String areaCode, int level) {
        this.d = d;
        this.areaCode = areaCode;
        this.level = level;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        d.dismissLoading();
        Logger.info(AddressQueryDialog.logTag, "onFailure");
        // Shows a fixed message; no retry is made.
        d.toaster.show("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onStart() {
        Logger.info(AddressQueryDialog.logTag, "onStart");
        // Each level's request shows the dialog again, so one cascade shows and hides it up to
        // three times.
        d.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        d.dismissLoading();
        String rs = responseInfo.result;
        Logger.info(AddressQueryDialog.logTag, "onSuccess result=" + rs);
        try {
            JSONObject jsonObject = new JSONObject(rs);
            JSONObject header = jsonObject.getJSONObject("header");
            if (header.getInt("code") == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = jsonObject.getJSONObject("body");
                JSONArray list = body.getJSONArray("list");
                d.onAreasLoaded(list, areaCode, level);
            } else {
                String desc = header.getString("desc");
                d.toaster.show(desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            d.toaster.show("");
        }
    }
}
