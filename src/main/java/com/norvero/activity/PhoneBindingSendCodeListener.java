/*
 * Send-code click handler: once validatePhone passes, it starts the activity's resend countdown
 * and then requests a code for the trimmed phone number; failed validation does nothing here.
 */
package com.norvero.activity;

import android.view.View;

class PhoneBindingSendCodeListener implements View.OnClickListener {

    private final PhoneBindingActivity activity;

    PhoneBindingSendCodeListener(PhoneBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validatePhone()) {
            String mobilePhoneId = activity.phoneEdit.getText().toString().trim();
            activity.countDownTimer.start();
            activity.sendVerificationCode("FSCS_School", mobilePhoneId);
        }
    }
}
