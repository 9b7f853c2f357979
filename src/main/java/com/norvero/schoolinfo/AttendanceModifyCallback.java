/*
 * Handles the response to a request that changes one attendance record, identified by the id given
 * at construction. It shows the activity's progress dialog on start. On a success code it reports
 * success and asks the activity to update its local copy of that record, so the screen reflects
 * the change without reloading the list. Any other header code shows the server's desc text, and a
 * network failure shows the network-error string. Each outcome first dismisses the dialog and ends
 * the refresh animation.
 */
package com.norvero.schoolinfo;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class AttendanceModifyCallback extends RequestCallBack<String> {

    final AttendanceActivity activity;
    /**
     * Id of the record whose local copy is updated once the server confirms the change.
     */
    final String attendanceId;


    AttendanceModifyCallback(AttendanceActivity activity, String attendanceId) {
        this.activity = activity;
        this.attendanceId = attendanceId;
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
                activity.statusHelper.show(AppResourceIds.StringIds.modify_attendance_success);
                activity.updateLocalAttendance(attendanceId);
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
