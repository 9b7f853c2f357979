/*
 * Handles one page of the favorites reply for MyFavoriteListActivity's pull-to-refresh list. No
 * loading dialog is involved, only the refresh animation, which both outcomes end first. A success
 * code raises pageIndex and sends the body's "list" array to loadFavorites with the constructor's
 * refresh flag. Other codes toast the server's desc.
 */
package com.norvero.realtime.activity;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyFavoriteListRequestCallback extends RequestCallBack<String> {
    private final MyFavoriteListActivity activity;
    private final boolean refresh;

    MyFavoriteListRequestCallback(MyFavoriteListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }
    
    @Override
    public void onFailure(HttpException arg0, String msg) {
        activity.pullRefreshListView.onRefreshComplete();
        Logger.debug(MyFavoriteListActivity.TAG, "onFailure msg = " + msg);
        activity.toaster.show(ResourceIds.StringRes.error_network);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(MyFavoriteListActivity.TAG, "onStart");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.pullRefreshListView.onRefreshComplete();
        String result = responseInfo.result;
        Logger.debug(MyFavoriteListActivity.TAG, "onSuccess responseInfo.result=" + result);
        try {
            JSONObject json = new JSONObject(result);
            // Parse errors from a missing header, body or list are only printed. No toast appears
            // and loadFavorites is not called.
            JSONObject header = json.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // Raised before "body" is read, so for example 1 becomes 2 even if the list array
                // then turns out to be missing.
                ++activity.pageIndex;
                JSONObject body = json.getJSONObject("body");
                JSONArray array = body.getJSONArray("list");
                activity.loadFavorites(array, refresh);
            }
            else {
                Logger.error(MyFavoriteListActivity.TAG, "error code is code=" + code);
                activity.toaster.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
