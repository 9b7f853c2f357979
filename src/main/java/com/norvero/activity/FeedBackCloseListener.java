/*
 * Closes the feedback screen on click by finishing the FeedBackActivity passed in.
 */
package com.norvero.activity;

import android.view.View;

class FeedBackCloseListener implements View.OnClickListener{

	final FeedBackActivity activity;
	
	FeedBackCloseListener(FeedBackActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
