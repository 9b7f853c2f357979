/*
 * Fetches the banner list for the mall entry activity and hands the raw JSON array to its
 * loadBanners. Nothing is shown to the user on any path: non-success codes, parse errors and
 * transport failures are only logged.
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

class MallBannerCallback extends RequestCallBack<String> {
    final MallEntryActivity activity;

    MallBannerCallback(final MallEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(MallEntryActivity.TAG, "onStart");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        Logger.debug(MallEntryActivity.TAG, "loadBanner onSuccess responseInfo.result=" + result);

        try {
            JSONObject object = new JSONObject(result);
            JSONObject headerObj = object.getJSONObject("header");
            // optInt returns 0 instead of throwing when code is missing or not numeric, so such a
            // header takes the error branch unless CODE_SUCCESS is 0.
            int code = headerObj.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                //解析Banner数据
                JSONObject bodyObj = object.getJSONObject("body");
                JSONArray listArr = bodyObj.getJSONArray("list");
                // The array is passed on unparsed; turning it into banner objects is left to the
                // activity.
                activity.loadBanners(listArr);
            } else {
                Logger.error(MallEntryActivity.TAG, "error code is code=" + code);
            }
        } catch (JSONException e) {
            // A success reply whose body has no list array throws before loadBanners, so the
            // activity is left untouched.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Logger.debug(MallEntryActivity.TAG, "onFailure msg = " + msg);
    }
}
