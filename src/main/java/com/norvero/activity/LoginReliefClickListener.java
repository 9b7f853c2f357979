package com.norvero.activity;

import android.content.Intent;
import android.view.View;

import com.common.WebViewActivity;
import com.norvero.R;

/**
 * Opens the relief (user agreement) page from the login screen in the shared web view.
 */
class LoginReliefClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginReliefClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		// The address is fixed here instead of coming from ApiUrls, so it does not follow a base
		// URL change.
		intent.putExtra("url", "http://203.0.113.10/portal/app/relief.html");
		intent.putExtra("title", activity.getString(R.string.reliefInfo));
		activity.startActivity(intent);
	}
}
