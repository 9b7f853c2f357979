/*
 * Rebuilds HomeFragment's banner list from the server response. On a success code it clears
 * fragment.banners, adds one map with the keys imgUrl, type and idUrl for each entry of body.list,
 * and then notifies bannerPagerAdapter. An empty list adds a single map whose only key is imgUrl,
 * so the list still holds one entry. An error code shows the header desc, while parse errors and
 * network failures are only logged.
 */
package com.norvero.fragment;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeBannerCallback extends RequestCallBack<String> {
    final HomeFragment fragment;

    HomeBannerCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        Logger.info(HomeFragment.logTag, "onStart");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        Logger.info(HomeFragment.logTag, "onSuccess result=" + result);
        try {
            JSONObject jsonResult = new JSONObject(result);
            JSONObject header = jsonResult.getJSONObject("header");
            int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = jsonResult.getJSONObject("body");
                // A missing list throws here, before the clear, so the banners from the previous
                // load are kept.
                JSONArray banners = body.getJSONArray("list");
                fragment.banners.clear();
                if (banners != null && banners.length() > 0) {
                    for (int i = 0; i < banners.length(); i++) {
                        Map<String, String> map = new HashMap<String, String>();
                        JSONObject bannerInfo = banners.getJSONObject(i);

                        // optString does not throw on a missing key, so every map gets all three
                        // keys even for incomplete entries.
                        map.put("imgUrl", bannerInfo.optString("imgUrl"));
                        map.put("type", bannerInfo.optString("type"));
                        map.put("idUrl", bannerInfo.optString("idUrl"));

                        fragment.banners.add(map);
                    }
                } else {
                    // This placeholder entry keeps banners non-empty when the server sends no
                    // banners.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("imgUrl", "");
                    fragment.banners.add(map);
                }
                // This runs after both branches, so the adapter sees the rebuilt list in either
                // case.
                fragment.bannerPagerAdapter.notifyDataSetChanged();
            } else {
                // optString is used here, so a header without desc still reaches the toast instead
                // of throwing.
                String desc = header.optString("desc");
                fragment.toaster.show(desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A failure only logs the message. The banners and the adapter keep their previous state.
        Logger.error(HomeFragment.logTag, "load home banner error msg=[" + s + "]");
    }
}
