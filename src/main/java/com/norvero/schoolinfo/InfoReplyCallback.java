/*
 * Handles the server reply to a reply message sent from InfoDetailActivity; the constructor keeps
 * the text that was sent. onStart shows the loading dialog and both onFailure and onSuccess close
 * it. On a success code the reply is written into the activity's current Info and the views are
 * rebuilt, so it appears without reloading; an error code toasts the header's desc.
 */
package com.norvero.schoolinfo;

import com.common.entity.BaseParamsBuilder;
import com.common.util.DateFormatUtils;
import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class InfoReplyCallback extends RequestCallBack<String> {

    final InfoDetailActivity activity;

    /**
     * Reply text as submitted, copied into the Info only once the server accepts it.
     */
    final String content;

    InfoReplyCallback(InfoDetailActivity activity, String content) {
        this.activity = activity;

        this.content = content;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        activity.dismissLoading();

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onStart() {
        Logger.log(InfoDetailActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        activity.dismissLoading();

        String result = responseInfo.result;

        Logger.log(InfoDetailActivity.TAG, "onSuccess result=" + result);

        try {
            JSONObject json;
            json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");
            if (header.getInt("code") == BaseParamsBuilder.CODE_SUCCESS) {
                activity.info.replyContent = content;
                // The reply time comes from the device clock at the moment the reply is accepted,
                // formatted as yyyy-MM-dd HH:mm:ss, not from the response.
                activity.info.replyTime = DateFormatUtils
                        .format("yyyy-MM-dd HH:mm:ss", new Date().getTime());
                activity.initViews();
            } else {
                activity.toaster.show(header.optString("desc"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
