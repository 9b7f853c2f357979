/*
 * Chooses the first screen to show after the splash, starts it and finishes the splash so Back
 * cannot return there.
 */
package com.norvero.activity;

import android.content.Intent;

import com.common.entity.CUser;
import com.common.entity.XVersion;

class SplashJumpRunnable implements Runnable {

	final SplashActivity activity;

	SplashJumpRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final Class<?> classz;
		XVersion version = new XVersion(activity);
		// The guide takes precedence and is shown whenever XVersion says so, even for a logged-in
		// user. Otherwise a stored login leads to the main entry screen, and no login leads to the
		// login screen.
		if (version.showGuide()) {
			classz = GuideActivity.class;
		} else {
			if (CUser.hasLogin()) {
				classz = MainEntryActivity.class;
			} else {
				classz = LoginActivity.class;
			}
		}
		Intent intent = new Intent(activity, classz);
		activity.startActivity(intent);
		activity.finish();
	}
}
