/*
 * Handles the reply to a device update made from MyDeviceListActivity. onStart shows the loading
 * dialog, and both outcomes dismiss it. A success code toasts a confirmation, sets pageIndex to 1
 * and refetches the list with refresh true. Any other code toasts a fixed failure message rather
 * than the server's desc.
 */
package com.norvero.realtime.activity;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class MyUpdateDeviceCallback extends RequestCallBack<String> {
    private final MyDeviceListActivity activity;

    MyUpdateDeviceCallback(MyDeviceListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFailure(HttpException arg0, String msg) {
        activity.dismissLoading();
        // The transport failure text is shown directly, with null turned into an empty string.
        activity.toaster.show(msg == null ? "" : msg);
        Logger.debug(MyDeviceListActivity.TAG, "onFailure msg = " + msg);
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
        String result = responseInfo.result;
        Logger.debug(MyDeviceListActivity.TAG, "onSuccess responseInfo.result=" + result);
        try {
            JSONObject json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");
            // A reply without "header" throws JSONException, which is only printed, so neither
            // toast appears and the list is not refetched.
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // 更新成功，刷新设备列表
                activity.toaster.show(ResourceIds.StringRes.update_success);
                activity.pageIndex = 1;
                activity.fetchDeviceList(true);
            }
            else {
                Logger.error(MyDeviceListActivity.TAG, "error code is code=" + code);
                // 更新失败
                activity.toaster.show(ResourceIds.StringRes.update_failed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
