/*
 * Drives the request that loads mail receivers. onStart shows the activity's progress dialog, and
 * both success and failure dismiss it before doing anything else. A response counts only when its
 * header code equals the success code; its body is then handed to parseReceivers. Any other code
 * leaves the receiver list untouched.
 */
package com.norvero.schoolinfo;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import com.common.util.Logger;

class SelectMailRequestCallback extends RequestCallBack<String> {
    final SelectMailReceiverActivity activity;

    SelectMailRequestCallback(SelectMailReceiverActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String message) {
        // Failure only closes the dialog; no message is shown.
        this.activity.dismissDialog();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onStart() {
        Logger.log(SelectMailReceiverActivity.logTag, "onStart");
        this.activity.progressDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        this.activity.dismissDialog();
        String result = responseInfo.result;
        Logger.log(SelectMailReceiverActivity.logTag, "onSuccess result=" + result);
        try {
            JSONObject response = new JSONObject(result);
            // Only the success code leads to parsing. Other codes are ignored without any notice.
            if(response.getJSONObject("header").getInt("code") == BaseParamsBuilder.CODE_SUCCESS) {
                this.activity.parseReceivers(response.getJSONObject("body"));
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
