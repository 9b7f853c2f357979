/*
 * Handles a location-info reply for the location screen by passing its body object, unparsed, to
 * showDeviceLocation. No loading dialog is shown in onStart or closed later. A non-success code
 * shows the server's desc, and a network failure shows a fixed error string. A JSON error only
 * prints a stack trace.
 */
package com.norvero.childlocation;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class LocationInfoCallback extends RequestCallBack<String> {
    private final LocationActivity locationActivity;

    LocationInfoCallback(LocationActivity locationActivity) {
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
                // A missing "body" throws before this call, so showDeviceLocation is only reached
                // with a real object; any JSONException thrown inside it is also caught below.
                locationActivity.showDeviceLocation(body);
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
