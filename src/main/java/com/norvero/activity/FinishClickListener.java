/*
 * Closes the settings screen on click by finishing the SystemSetActivity passed in.
 */
package com.norvero.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener{

	final SystemSetActivity activity;
	
	FinishClickListener(SystemSetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
