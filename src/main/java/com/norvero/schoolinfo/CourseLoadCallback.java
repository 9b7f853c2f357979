/*
 * Handles the response for a course list request. The activity's progress dialog is shown on start
 * and dismissed on every outcome. A success header code passes the body's list array to
 * showCourses. Any other code shows the header's desc text, and a transport failure shows the
 * network-error string, both through the activity's toaster. Unlike the attendance and timetable
 * callbacks, it carries no refresh flag and tracks no paging.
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

/**
 * 各种课程表的数据回调
 */
class CourseLoadCallback extends RequestCallBack<String> {

    final CourseListActivity activity;


    CourseLoadCallback(CourseListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(CourseListActivity.TAG, "onStart");
        activity.progressDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissProgressDialog();
        final String result = responseInfo.result;
        Logger.debug(CourseListActivity.TAG, "onSuccess responseInfo.result=" + result);
        try {
            JSONObject object = new JSONObject(result);
            JSONObject header = object.getJSONObject("header");
            // optInt yields 0 when code is missing or not numeric, so such a header goes to the
            // error branch unless CODE_SUCCESS is 0.
            final int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject body = object.getJSONObject("body");
                JSONArray array = body.getJSONArray("list");
                activity.showCourses(array);
            } else {
                Logger.error(CourseListActivity.TAG, "error code is code=" + code);
                // 失败处理逻辑
                final String desc = header.optString("desc");
                activity.toaster.show(desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.dismissProgressDialog();
        Logger.debug(CourseListActivity.TAG, "onFailure msg = " + s);
        activity.toaster.show(AppResourceIds.StringIds.error_network);
    }
}
