/*
 * Handles the HTTP response to a task request started from the task list. It shows the adapter's
 * progress dialog on start and dismisses it on every outcome. A success header code opens
 * TaskDetailActivity for the task. Any other code shows the server's own "desc" text instead of a
 * fixed message.
 */
package com.norvero.assist.adapter;

import android.content.Intent;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.common.util.Logger;
import com.norvero.assist.ResourceIds;
import com.norvero.assist.TaskDetailActivity;
import com.norvero.assist.entity.STask;

import org.json.JSONException;
import org.json.JSONObject;

class TaskDetailCallback extends RequestCallBack<String> {
    final TaskAdapter owner;
    final STask task;

    TaskDetailCallback(TaskAdapter owner, STask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        owner.dismissDialog();
        owner.toaster.showToast(ResourceIds.StringIds.error_network);
        Logger.debug(TaskAdapter.TAG, "onFailure msg = " + s);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TaskAdapter.TAG, "onStart");
        owner.progressDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        owner.dismissDialog();
        final String result = responseInfo.result;
        Logger.debug(TaskAdapter.TAG, "onSuccess responseInfo.result=" + result);
        try {
            JSONObject respJson = new JSONObject(result);
            JSONObject header = respJson.getJSONObject("header");
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                // The activity receives only the id and name, keyed by the STask constants so the
                // reading side can use the same keys.
                Intent intent = new Intent(owner.context, TaskDetailActivity.class);
                intent.putExtra(STask.TASK_ID, task.taskId);
                intent.putExtra(STask.TASK_NAME, task.taskName);
                owner.context.startActivity(intent);
            } else {
                // optString returns an empty string when "desc" is missing, so the toast can then
                // be blank.
                owner.toaster.showToast(header.optString("desc"));
                Logger.error(TaskAdapter.TAG, "error code is code=" + code);
            }
        } catch (JSONException e1) {
            // A body that is not JSON, or that lacks a "header" object, ends here with no toast;
            // the dialog was already dismissed at the top.
            e1.printStackTrace();
        }
    }
}
