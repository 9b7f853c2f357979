/*
 * On click, requests a verification code for the unbinding account with a fixed source tag. It
 * starts the activity's countdown at once, without waiting for the request's reply.
 */
package com.norvero.activity;

import android.view.View;

class SendCodeClickListener implements View.OnClickListener{

	final UnBindActivity activity;
	
	final String account;
	
	SendCodeClickListener(UnBindActivity activity,String account){
		this.activity = activity;
		this.account = account;
	}
	
	@Override
	public void onClick(View v) {
		activity.requestVerifyCode("FSCS_School",account);
		activity.countDownTimer.start();
	}

}
