/*
 * Handles the HTTP response to a task-cancel request for a TaskAdapter. The progress dialog shown
 * in onStart is dismissed on both failure and success. A success header code marks the task as
 * ended and asks the adapter to refresh it.
 */
package com.norvero.assist.adapter;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.common.util.Logger;
import com.norvero.assist.ResourceIds;
import com.norvero.assist.entity.STask;

import org.json.JSONException;
import org.json.JSONObject;

class CancelTaskCallback extends RequestCallBack<String> {
    final TaskAdapter owner;
    final STask task;

    CancelTaskCallback(TaskAdapter owner, STask task) {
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
        // The dialog is shown before the request runs, and both onFailure and onSuccess dismiss it
        // through the owner.
        owner.progressDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The dialog is dismissed before parsing, so a malformed body still clears it, though that
        // case then shows no toast.
        owner.dismissDialog();
        final String result = responseInfo.result;
        Logger.debug(TaskAdapter.TAG, "onSuccess responseInfo.result=" + result);
        try {
            JSONObject respJson = new JSONObject(result);
            JSONObject header = respJson.getJSONObject("header");
            // optInt gives 0 when "code" is absent, while a missing "header" object throws and
            // lands in the catch below.
            int code = header.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                owner.toaster.showToast(ResourceIds.StringIds.cancel_task_success);
                // The shared task object is changed in place before the adapter is told, so
                // updateTaskStatus sees the new status.
                task.status = STask.Status.S2;
                owner.updateTaskStatus(task);
            } else {
                owner.toaster.showToast(ResourceIds.StringIds.cancel_task_failed);
                Logger.error(TaskAdapter.TAG, "error code is code=" + code);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
