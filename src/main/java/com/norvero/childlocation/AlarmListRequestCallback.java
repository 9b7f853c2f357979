/*
 * Handles the reply to an alarm-list request and fills the shared list and adapter of
 * AlarmMessageActivity. The JSON reply carries a header with a code and an optional desc. Only
 * when the code matches BaseParamsBuilder.CODE_SUCCESS is body.arr read and turned by Gson into
 * AlarmMessage items; otherwise the desc is shown as a toast. The caller's clearExisting flag
 * decides whether the new items replace the list or extend it.
 */
package com.norvero.childlocation;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norvero.childlocation.entity.AlarmMessage;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AlarmListRequestCallback extends RequestCallBack<String> {

    final AlarmMessageActivity activity;
    final boolean clearExisting;

    AlarmListRequestCallback(AlarmMessageActivity activity, boolean clearExisting) {
        this.activity = activity;
        this.clearExisting = clearExisting;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Called before any parsing so the refresh view finishes its indicator even when the reply
        // later fails to parse.
        activity.refreshListView.onRefreshComplete();

        String result = responseInfo.result;

        Logger.log(AlarmMessageActivity.TAG, "onSuccess result=" + result);

        try {
            JSONObject json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");

            final int code = header.getInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {

                JSONObject body = json.getJSONObject("body");
                JSONArray jsonArray = body.getJSONArray("arr");

                Gson gson = new Gson();
                Type listType = new AlarmListTypeToken(this).getType();
                // An empty arr yields an empty list, so a refresh that finds no alarms leaves the
                // list empty.
                List<AlarmMessage> alarmMessages = gson.fromJson(jsonArray.toString(), listType);

                // Only a refresh drops the old items; without clearExisting the next page is
                // appended.
                if (clearExisting) {
                    activity.alarmMessages.clear();
                    activity.alarmAdapter.notifyDataSetChanged();
                }

                activity.alarmMessages.addAll(alarmMessages);

                activity.alarmAdapter.notifyDataSetChanged();
            } else {
                final String desc = header.optString("desc");
                activity.toastHelper.show(desc);
            }
        } catch (JSONException e) {
            // A malformed reply, or one missing header, code, body or arr, ends here and the list
            // stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.refreshListView.onRefreshComplete();

        activity.toastHelper.show(R.string.error_network);
    }

    @Override
    public void onStart() {
        Logger.log(AlarmMessageActivity.TAG, "onStart");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
