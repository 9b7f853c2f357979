/*
 * Submit click handler: it reads the trimmed phone and code, and only when both validatePhone and
 * validateCode pass does it send them with the "B" flag to submitVerificationCode.
 */
package com.norvero.activity;

import android.view.View;

class PhoneBindingSubmitListener implements View.OnClickListener {

    private final PhoneBindingActivity activity;

    PhoneBindingSubmitListener(PhoneBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phoneId = activity.phoneEdit.getText().toString().trim();
        String code = activity.codeEdit.getText().toString().trim();
        if (activity.validatePhone() && activity.validateCode()) {
            activity.submitVerificationCode(phoneId, "B", code);
        }
    }
}
