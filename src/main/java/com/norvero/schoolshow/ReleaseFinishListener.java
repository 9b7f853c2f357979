/*
 * Handles a click by calling finish on ReleaseShowActivity; no result is set here.
 */
package com.norvero.schoolshow;

import android.view.View;

class ReleaseFinishListener implements View.OnClickListener {
	
	final ReleaseShowActivity activity;
	
	ReleaseFinishListener(ReleaseShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
