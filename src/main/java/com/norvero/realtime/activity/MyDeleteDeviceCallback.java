/*
 * Handles the reply to a device deletion for MyDeviceListActivity. onStart shows the loading
 * dialog, and both outcomes dismiss it. A success code toasts a confirmation, resets pageIndex to
 * 1 and refetches the device list with refresh set. Any other code toasts a fixed failure message
 * rather than the server's text.
 */
package com.norvero.realtime.activity;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class MyDeleteDeviceCallback extends RequestCallBack<String> {
    private final MyDeviceListActivity activity;

    MyDeleteDeviceCallback(MyDeviceListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFailure(HttpException arg0, String msg) {
        activity.dismissLoading();
        // The transport failure text is toasted as it is, with null replaced by an empty string.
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
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // 删除成功，刷新设备列表
                activity.toaster.show(ResourceIds.StringRes.delete_success);
                // pageIndex goes back to 1 before the refetch. MyDeviceListRequestCallback raises
                // it by one for each page it loads successfully.
                activity.pageIndex = 1;
                activity.fetchDeviceList(true);
            }
            else {
                Logger.error(MyDeviceListActivity.TAG, "error code is code=" + code);
                // 删除失败
                activity.toaster.show(ResourceIds.StringRes.delete_failed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
