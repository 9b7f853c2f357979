/*
 * Handles the HTTP response for one page of the attendance list. It shows the activity's progress
 * dialog on start. On a success code it parses the header/body envelope, advances the page counter
 * and hands the list array to the activity. On any other code or a network failure it shows a
 * message through the status helper instead. Every outcome first dismisses the dialog and ends the
 * pull-to-refresh animation, so the list does not stay in its refreshing state.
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

class AttendanceLoadCallback extends RequestCallBack<String> {

    final AttendanceActivity activity;
    /**
     * Passed unchanged to renderAttendanceList, telling it whether this load starts over or adds
     * the next page.
     */
    final boolean refresh;


    AttendanceLoadCallback(AttendanceActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }


    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(AttendanceActivity.TAG, "onStart");
        activity.progressDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissDialog();
        activity.refreshList.onRefreshComplete();
        final String result = responseInfo.result;
        Logger.debug(AttendanceActivity.TAG, "onSuccess responseInfo.result=" + result);
        try {
            JSONObject object = new JSONObject(result);
            JSONObject header = object.getJSONObject("header");
            final int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // The page index advances only on a success code, so after a failed page the same
                // page is requested again next time.
                activity.pageIndex++;
                JSONObject body = object.getJSONObject("body");
                JSONArray array = body.getJSONArray("list");
                activity.renderAttendanceList(array, refresh);
            } else {
                Logger.error(AttendanceActivity.TAG, "error code is code=" + code);
                // 失败处理逻辑
                final String desc = header.optString("desc");
                activity.statusHelper.show(desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.dismissDialog();
        activity.refreshList.onRefreshComplete();
        Logger.debug(AttendanceActivity.TAG, "onFailure msg = " + s);
        activity.statusHelper.show(AppResourceIds.StringIds.error_network);
    }
}
