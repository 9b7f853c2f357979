/*
 * Handles one page of the device list reply for MyDeviceListActivity. onStart shows the loading
 * dialog, and both outcomes dismiss it and end the pull-to-refresh animation before anything else.
 * A success code raises pageIndex by one and passes the body's "list" array to loadDevices, along
 * with the refresh flag given at construction. Other codes toast the server's desc.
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

class MyDeviceListRequestCallback extends RequestCallBack<String> {
    private final MyDeviceListActivity activity;
    /**
     * Not interpreted here; it is forwarded untouched to loadDevices.
     */
    private final boolean refresh;

    MyDeviceListRequestCallback(MyDeviceListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }
    
    @Override
    public void onFailure(HttpException arg0, String msg) {
        activity.dismissLoading();
        activity.pullRefreshListView.onRefreshComplete();
        Logger.debug(MyDeviceListActivity.TAG, "onFailure msg = " + msg);
        activity.toaster.show(ResourceIds.StringRes.error_network);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(MyDeviceListActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoading();
        activity.pullRefreshListView.onRefreshComplete();
        String result = responseInfo.result;
        Logger.debug(MyDeviceListActivity.TAG, "onSuccess responseInfo.result=" + result);
        try {
            JSONObject json = new JSONObject(result);
            // A missing "header" throws JSONException, which is only printed with no toast. A
            // missing code compares as 0 via optInt.
            JSONObject header = json.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // Incremented before "body" is read. A reply with a success code but no "list"
                // therefore still advances pageIndex, for example from 2 to 3, without loading any
                // devices.
                ++activity.pageIndex;
                JSONObject body = json.getJSONObject("body");
                JSONArray array = body.getJSONArray("list");
                activity.loadDevices(array, refresh);
            }
            else {
                Logger.error(MyDeviceListActivity.TAG, "error code is code=" + code);
                activity.toaster.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
