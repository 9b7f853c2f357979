/*
 * On click, sends the unbind request once the activity accepts the verification-code input. It
 * passes the account, the fixed "U" value and the typed code.
 */
package com.norvero.activity;

import android.view.View;

class UnBindSubmitListener implements View.OnClickListener{

	final UnBindActivity activity;
	
	final String account;
	
	UnBindSubmitListener(UnBindActivity activity,String account){
		this.activity = activity;
		this.account = account;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.checkVerifyCodeInput()){
			String code= activity.verCodeEdit.getText().toString();
			activity.unbind(account, "U", code);
		}
	}

}
