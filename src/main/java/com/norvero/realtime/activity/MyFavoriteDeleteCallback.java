/*
 * Handles the reply to deleting a favorite for MyFavoriteListActivity. onStart shows the loading
 * dialog, and both outcomes dismiss it. A success code toasts a confirmation, sets pageIndex back
 * to 1 and calls fetchFavoriteList(true). Any other code toasts a fixed failure message and
 * ignores the server's desc.
 */
package com.norvero.realtime.activity;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class MyFavoriteDeleteCallback extends RequestCallBack<String> {
    private final MyFavoriteListActivity activity;

    MyFavoriteDeleteCallback(MyFavoriteListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFailure(HttpException arg0, String msg) {
        activity.dismissLoading();
        // Toasts the transport failure text directly, using an empty string when it is null.
        activity.toaster.show(msg == null ? "" : msg);
        Logger.debug(MyFavoriteListActivity.TAG, "onFailure msg = " + msg);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(MyFavoriteListActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoading();
        String result = responseInfo.result;
        Logger.debug(MyFavoriteListActivity.TAG, "onSuccess responseInfo.result=" + result);
        try {
            JSONObject json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // 删除成功
                activity.toaster.show(ResourceIds.StringRes.delete_success);
                // Reset to 1 before the refetch. MyFavoriteListRequestCallback then adds one for
                // each page it loads successfully.
                activity.pageIndex = 1;
                activity.fetchFavoriteList(true);
            }
            else {
                Logger.error(MyFavoriteListActivity.TAG, "error code is code=" + code);
                // 删除失败
                activity.toaster.show(ResourceIds.StringRes.delete_failed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
