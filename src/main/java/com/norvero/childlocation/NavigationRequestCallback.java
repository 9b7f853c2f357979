/*
 * Handles the reply that gives NavigationActivity its destination. On a success code it reads
 * body.longitude and body.latitude and stores them as a LatLng in the activity's destination
 * field; otherwise it toasts the header desc. A network failure shows the generic network error
 * toast, and no loading dialog is used.
 */
package com.norvero.childlocation;

import com.baidu.mapapi.model.LatLng;
import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class NavigationRequestCallback extends RequestCallBack<String> {

    final NavigationActivity activity;

    NavigationRequestCallback(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;

        Logger.log(NavigationActivity.TAG, "onSuccess result=" + result);

        try {
            JSONObject json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");

            final int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = json.getJSONObject("body");
                // LatLng takes latitude first, so both values are read by name and then passed in
                // the opposite order from how they are read.
                double lng = body.getDouble("longitude");
                double lat = body.getDouble("latitude");

                // A missing, empty or non-numeric coordinate throws JSONException, which the
                // catch below handles.
                activity.destination = new LatLng(lat, lng);
            } else {
                final String desc = header.optString("desc");
                activity.toaster.show(desc);
            }
        } catch (JSONException e) {
            // Parse errors are only printed, so destination keeps whatever value it held before.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.toaster.show(R.string.error_network);
    }

    @Override
    public void onStart() {
        Logger.log(NavigationActivity.TAG, "onStart");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
