/*
 * Closes the unbind screen on click by finishing the UnBindActivity passed in.
 */
package com.norvero.activity;

import android.view.View;

class UnBindCloseListener implements View.OnClickListener{

	final UnBindActivity activity;
	
	UnBindCloseListener(UnBindActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
