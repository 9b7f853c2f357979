/*
 * Receives the task-detail reply to the request sent by TaskDetailActivity.loadDetail. onStart
 * shows the activity's loading dialog, and failure and success both dismiss it first. If the
 * header code equals the success constant, the body object goes to showTask. Any other code toasts
 * the header's desc, and a network failure toasts a fixed error string.
 */
package com.norvero.assist;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class TaskDetailLoadCallback extends RequestCallBack<String> {
    final TaskDetailActivity activity;

    TaskDetailLoadCallback(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissLoading();
        activity.getRequestManager().showToast(ResourceIds.StringIds.error_network);
        Logger.debug(TaskDetailActivity.TAG, "onFailure msg = " + msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TaskDetailActivity.TAG, "onStart");
        // loadingDialog is read directly, so it must exist before the request starts; onCreate
        // creates it before calling loadDetail.
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.dismissLoading();
        String responseText = responseInfo.result;
        Logger.debug(TaskDetailActivity.TAG, "onSuccess responseInfo.result=" + responseText);
        try {
            JSONObject rootObject = new JSONObject(responseText);
            JSONObject headerObject = rootObject.getJSONObject("header");
            int code = headerObject.optInt("code");
            if (code == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject bodyObject = rootObject.getJSONObject("body");
                activity.showTask(bodyObject);
            } else {
                String msg = headerObject.optString("desc");
                activity.getRequestManager().showToast(msg);
                Logger.error(TaskDetailActivity.TAG, "error code is code=" + code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
