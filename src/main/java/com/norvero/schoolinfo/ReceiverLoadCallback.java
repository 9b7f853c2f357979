/*
 * Receives the receiver list for SelectInfoReceiverActivity. onStart shows the activity's progress
 * dialog, and both onFailure and onSuccess close it through dismissDialog. On a success header
 * code the JSON body goes to parseReceivers; other codes and unreadable JSON change nothing on
 * screen beyond closing the dialog.
 */
package com.norvero.schoolinfo;

import com.common.entity.BaseParamsBuilder;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ReceiverLoadCallback extends RequestCallBack<String> {

    final SelectInfoReceiverActivity activity;

    ReceiverLoadCallback(SelectInfoReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        activity.dismissDialog();

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onStart() {
        Logger.log(SelectInfoReceiverActivity.TAG, "onStart");
        activity.progressDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Closed before parsing so the dialog goes away even if the response cannot be read.
        activity.dismissDialog();

        String result = responseInfo.result;

        Logger.log(SelectInfoReceiverActivity.TAG, "onSuccess result=" + result);
        try {
            JSONObject json;
            json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");
            if (header.getInt("code") == BaseParamsBuilder.CODE_SUCCESS) {
                JSONObject data = json.getJSONObject("body");

                // Turning the body into receiver groups is left entirely to the activity.
                activity.parseReceivers(data);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
