package com.norvero.activity;

import android.view.View;

import com.common.util.NetworkUtil;

/**
 * Submit button of the first-login password change: sends the new password once both entries
 * pass the checks.
 */
class PwdResetClickListener implements View.OnClickListener {

	final LoginPwdResetActivity activity;

	PwdResetClickListener(LoginPwdResetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Without a network the tap is ignored here and no message is shown.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			return;
		}
		if (activity.validatePasswords()) {
			String pwd = activity.newPwdInput.getText().toString().trim();
			// The same trimmed entry is passed as both arguments.
			activity.resetPassword(pwd, pwd);
		}
	}
}
