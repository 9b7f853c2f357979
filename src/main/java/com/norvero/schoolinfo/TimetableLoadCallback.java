/*
 * Handles the response for a timetable request. It shows the activity's progress dialog on start
 * and dismisses it on success or failure. A success header code hands the body's list array and
 * the refresh flag to fillTimetables. Any other code shows the header's desc, and a transport
 * failure shows the network-error string, both through the activity's loader.
 */
package com.norvero.schoolinfo;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TimetableLoadCallback extends RequestCallBack<String> {

    final TimetableActivity activity;
    /**
     * Passed unchanged to fillTimetables, telling it whether this load starts over; the callback
     * itself keeps no page count.
     */
    final boolean refresh;


    TimetableLoadCallback(TimetableActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }


    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TimetableActivity.TAG, "onStart");
        activity.progressDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissProgress();
        final String result = responseInfo.result;
        Logger.debug(TimetableActivity.TAG, "onSuccess responseInfo.result=" + result);
        try {
            JSONObject object = new JSONObject(result);
            JSONObject header = object.getJSONObject("header");
            // optInt returns 0 for a missing or non-numeric code, which goes to the error branch
            // unless CODE_SUCCESS is 0.
            final int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = object.getJSONObject("body");
                JSONArray array = body.getJSONArray("list");
                activity.fillTimetables(array, refresh);
            } else {
                Logger.error(TimetableActivity.TAG, "error code is code=" + code);
                // 失败处理逻辑
                final String desc = header.optString("desc");
                activity.loader.show(desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.dismissProgress();
        Logger.debug(TimetableActivity.TAG, "onFailure msg = " + s);
        activity.loader.show(AppResourceIds.StringIds.error_network);
    }
}
