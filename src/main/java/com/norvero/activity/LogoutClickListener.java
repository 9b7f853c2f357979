/*
 * Logs the user out from the settings screen. In order, it reads the stored push token, asks the
 * activity to unbind it, stops push work, clears the stored user, then opens the login screen and
 * finishes settings.
 */
package com.norvero.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.android.pushservice.PushManager;
import com.common.entity.CUser;
import com.common.util.PreferenceHelper;

class LogoutClickListener implements View.OnClickListener {

	final SystemSetActivity activity;

	LogoutClickListener(SystemSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The token comes from the "prefs_token" preferences under key "token", with the given
		// default if none was saved.
		final String pushToken = (String) PreferenceHelper.get(activity,
				"prefs_token", "token",
				"");
		activity.unbindPushToken(activity, pushToken);
		PushManager.stopWork(activity.getApplicationContext());
		CUser.clear();
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		// Finishing after starting LoginActivity removes settings from the back stack, so Back
		// cannot return to it.
		activity.finish();
	}
}
