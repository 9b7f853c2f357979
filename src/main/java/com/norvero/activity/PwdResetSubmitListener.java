/*
 * Submit click handler for PwdResetActivity. With no network available it returns at once.
 * Otherwise the three password checks run in order, stopping at the first failure, and only if all
 * pass are the trimmed old password and the confirmation field sent to requestReset.
 */
package com.norvero.activity;

import android.view.View;

import com.common.util.NetworkUtil;

class PwdResetSubmitListener implements View.OnClickListener {

    private final PwdResetActivity activity;

    PwdResetSubmitListener(PwdResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            return;
        }

        if (activity.checkOldPassword() && activity.checkNewPassword() && activity.checkReNewPassword()) {
            String oldPassString,confirmPassString;
            oldPassString = activity.oldPassView.getText().toString().trim();
            confirmPassString = activity.reNewPassView.getText().toString().trim();
            activity.requestReset(oldPassString,confirmPassString);
        }
    }
}
