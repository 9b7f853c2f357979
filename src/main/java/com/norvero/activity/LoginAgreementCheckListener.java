/*
 * Keeps the login button clickable only while the agreement box is checked.
 */
package com.norvero.activity;

import android.widget.CompoundButton;

class LoginAgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

	final LoginActivity activity;

	LoginAgreementCheckListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonview, boolean isChecked) {
		// This reads the checkbox itself rather than the isChecked argument, so the result matches
		// the box's state when the listener runs.
		if (activity.agreeCheckBox.isChecked()) {
			activity.loginButton.setClickable(true);
		} else {
			activity.loginButton.setClickable(false);
		}
	}
}
