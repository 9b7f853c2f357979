/*
 * Drives the request that loads mail sub-receivers. onStart shows the progress dialog, and success
 * and failure both dismiss it first. A response whose header code equals the success code has its
 * body passed to parseReceivers. Any other code leaves the list untouched.
 */
package com.norvero.schoolinfo;

import com.common.entity.BaseParamsBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import com.common.util.Logger;

class SubMailReceiverRequestCallback extends RequestCallBack<String> {
    final SelectMailSubReceiverActivity activity;

    SubMailReceiverRequestCallback(SelectMailSubReceiverActivity activity) {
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
        Logger.log(SelectMailSubReceiverActivity.logTag, "onStart");
        this.activity.progressDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        this.activity.dismissDialog();
        String result = responseInfo.result;
        Logger.log(SelectMailSubReceiverActivity.logTag, "onSuccess result=" + result);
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
