/*
 * Send-code click handler for PwdBackActivity: if checkPhone accepts the input, it starts the
 * resend countdown, then requests a code for the trimmed phone text.
 */
package com.norvero.activity;

import android.view.View;

class PwdBackSendCodeListener implements View.OnClickListener {

    private final PwdBackActivity activity;

    PwdBackSendCodeListener(PwdBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if(activity.checkPhone()) {//如果对电话号码的输入合法,就进行验证码发送
            String username = activity.phoneEdit.getText().toString().trim();
            activity.countDownTimer.start();
            activity.requestCode("FSCS_School", username);
        }

    }
}
