/*
 * Submit click handler for PwdBackActivity. The four checks run left to right and later ones are
 * skipped once one fails. Only when all pass are the trimmed phone, new password and code sent
 * through submitPasswordBack.
 */
package com.norvero.activity;

import android.view.View;

class PwdBackSubmitListener implements View.OnClickListener {

    private final PwdBackActivity activity;

    PwdBackSubmitListener(PwdBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        String username = activity.phoneEdit.getText().toString().trim();
        String newPassword = activity.passwordEdit.getText().toString().trim();
        String vcode = activity.codeEdit.getText().toString().trim();
        if (activity.checkPhone() && activity.checkPassword() && activity.checkRePassword() && activity.checkVCode()) {
            activity.submitPasswordBack("FSCS_School",  username, newPassword , vcode);

        }
    }
}
