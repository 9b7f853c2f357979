/*
 * Opens the feedback screen from the settings screen on click, starting FeedBackActivity with no
 * extras.
 */
package com.norvero.activity;

import android.content.Intent;
import android.view.View;

class FeedBackClickListener implements View.OnClickListener{

	final SystemSetActivity activity;
	
	FeedBackClickListener(SystemSetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, FeedBackActivity.class);
		activity.startActivity(intent);
	}

}
