/*
 * Handles one page of the task list for TaskListActivity. onStart only logs and shows no loading
 * dialog, and failure and success both first call onRefreshComplete on the list view. On a success
 * code the page counter is advanced. The body's "tasks" array, not a "list" array as in the other
 * list replies, then goes to showTasks with the refresh flag given at construction.
 */
package com.norvero.assist;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.common.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskListCallback extends RequestCallBack<String> {
    final TaskListActivity activity;
    final boolean refresh;

    TaskListCallback(TaskListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.listView.onRefreshComplete();
        activity.getRequestManager().showMessage(ResourceIds.StringIds.error_network);
        Logger.info(TaskListActivity.TAG, "onFailure msg = " + s);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(TaskListActivity.TAG, "onStart");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.listView.onRefreshComplete();

        String responseString = responseInfo.result;
        Logger.info(TaskListActivity.TAG, "onSuccess responseInfo.result=" + responseString);

        try {
            JSONObject responseObject = new JSONObject(responseString);
            JSONObject header = responseObject.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // Moves only on a success code and before the body is read, so page 2 becomes 3
                // even if "tasks" is then missing. Errors and failures leave it unchanged.
                activity.page++;
                JSONObject body = responseObject.getJSONObject("body");
                JSONArray tasks = body.getJSONArray("tasks");
                activity.showTasks(tasks, refresh);
            } else {
                activity.getRequestManager().showText(header.optString("desc"));
                Logger.warn(TaskListActivity.TAG, "error code is code=" + code);
            }
        } catch (JSONException e) {
            // Parse failures are only printed, and the user sees no message.
            e.printStackTrace();
        }
    }
}
