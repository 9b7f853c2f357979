/*
 * Handles one page of the all-tasks list requested by TaskListActivity.requestTasks. Failure and
 * success both end the pull-to-refresh animation first, and no loading dialog is used. On a
 * success code it advances the activity's page and passes the body's tasks array to showTasks with
 * the refresh flag given at construction. Other codes toast the header's desc.
 */
package com.norvero.assist;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskListLoadCallback extends RequestCallBack<String> {
    final TaskListActivity activity;
    /**
     * True for a pull-down reload, which tells showTasks to clear the current rows before adding
     * this page.
     */
    final boolean refresh;

    TaskListLoadCallback(TaskListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.listView.onRefreshComplete();
        activity.getRequestManager().showToast(ResourceIds.StringIds.error_network);
        Logger.debug(TaskListActivity.TAG, "onFailure msg = " + msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TaskListActivity.TAG, "onStart");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.listView.onRefreshComplete();
        String responseText = responseInfo.result;
        Logger.debug(TaskListActivity.TAG, "onSuccess responseInfo.result=" + responseText);
        try {
            JSONObject rootObject = new JSONObject(responseText);
            JSONObject headerObject = rootObject.getJSONObject("header");
            int code = headerObject.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // page advances before the array is read, so a reply with a success code but no
                // tasks key still moves on to the next page.
                activity.page += 1;
                JSONObject bodyObject = rootObject.getJSONObject("body");
                JSONArray jsonArray = bodyObject.getJSONArray("tasks");

                activity.showTasks(jsonArray, refresh);
            } else {
                String msg = headerObject.optString("desc");
                activity.getRequestManager().showToast(msg);
                Logger.error(TaskListActivity.TAG, "error code is code=" + code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
