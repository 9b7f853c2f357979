/*
 * Handles the server reply to a repeal request from MailDetailActivity, reading the same
 * header/body JSON shape as the load callback. onStart shows the loading dialog and both onFailure
 * and onSuccess close it. A success code reports the removal to the caller and closes the screen;
 * an error code toasts the header's desc, and unreadable JSON toasts the repeal-failed string.
 */
package com.norvero.schoolinfo;

import com.common.entity.BaseParamsBuilder;
import com.norvero.R;
import com.norvero.schoolinfo.entity.Mail;
import android.app.Activity;
import android.content.Intent;

import com.common.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class MailRepealCallback extends RequestCallBack<String> {

    final MailDetailActivity activity;

    MailRepealCallback(MailDetailActivity activity) {
        this.activity = activity;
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
        Logger.log(MailDetailActivity.TAG, "onStart");
        activity.loadingDialog.show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        // Closed first so the dialog is not left over a screen that finish() may close below.
        activity.dismissLoading();

        String result = responseInfo.result;

        Logger.log(MailDetailActivity.TAG, "onSuccess result=" + result);

        try {
            JSONObject json;
            json = new JSONObject(result);
            JSONObject header = json.getJSONObject("header");
            if (header.getInt("code") == BaseParamsBuilder.CODE_SUCCESS) {
                activity.toaster.show(R.string.repeal_success);

                // operation_type carries Mail.OPER_TYPE_DELETE and mail_id the current mail's id,
                // telling the caller which entry to drop.
                Intent data = new Intent();
                data.putExtra("operation_type", Mail.OPER_TYPE_DELETE);
                data.putExtra("mail_id", activity.mail.mailId);
                // setResult has to come before finish() for RESULT_OK and this data to reach the
                // caller's onActivityResult.
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } else {
                activity.toaster.show(header.optString("desc"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            activity.toaster.show(R.string.repeal_failed);
        }
    }

}
