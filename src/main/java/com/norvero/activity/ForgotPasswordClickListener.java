/*
 * Opens the password recovery screen from the login screen on click. The login screen is not
 * finished, so it stays on the back stack.
 */
package com.norvero.activity;

import android.content.Intent;
import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener{
	
	final LoginActivity activity;
	
	ForgotPasswordClickListener(LoginActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PwdBackActivity.class);
		activity.startActivity(intent);
	}

}
