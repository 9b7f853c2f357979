/*
 * Loads the user's devices for the location screen and makes the first one current. The reply's
 * deviceList array is turned into DeviceCard objects with Gson. These are then copied into the
 * activity's shared devices list and currentDevice, which the device list click handler later
 * passes to its dialog. A non-empty list starts loadTrackingData for the first device, and an
 * empty one stops the reload task and clears the map state. No loading dialog is shown or
 * dismissed here.
 */
package com.norvero.childlocation;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.childlocation.entity.DeviceCard;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeviceListCallback extends RequestCallBack<String> {
    private final LocationActivity locationActivity;

    DeviceListCallback(LocationActivity locationActivity) {
        this.locationActivity = locationActivity;
    }

    @Override
    public void onStart() {
        Logger.d(LocationActivity.TAG, "onStart");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        Logger.d(LocationActivity.TAG, "onSuccess result=" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject header = jsonObject.getJSONObject("header");
            int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = jsonObject.getJSONObject("body");
                JSONArray array = body.getJSONArray("deviceList");
                Gson gson = new Gson();
                // The token instance exists only to carry the List<DeviceCard> type; Gson needs it
                // because a plain List.class would lose the element type.
                Type type = new DeviceCardListTypeToken(this).getType();
                List<DeviceCard> deviceList = gson.fromJson(array.toString(), type);
                if (deviceList != null && deviceList.size() > 0) {
                    // The list is cleared and refilled in place rather than replaced, so anything
                    // holding this same list object sees the new devices.
                    locationActivity.devices.clear();
                    locationActivity.devices.addAll(deviceList);
                    // The first device always becomes current, even if another was selected before
                    // this reload.
                    locationActivity.currentDevice = deviceList.get(0);
                    locationActivity.loadTrackingData(locationActivity.currentDevice.deviceId);
                } else {
                    // No devices left: stop reloading and clear the map
                    locationActivity.toastHelper.show(ResourceIds.StringRes.hint_no_device);
                    locationActivity.handler.removeCallbacks(locationActivity.reloadTask);
                    locationActivity.devices.clear();
                    locationActivity.currentDevice = null;
                    locationActivity.baiduMap.hideInfoWindow();
                    locationActivity.baiduMap.clear();
                }
            } else {
                locationActivity.toastHelper.show(header.optString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        locationActivity.toastHelper.show(ResourceIds.StringRes.error_network);
    }
}
