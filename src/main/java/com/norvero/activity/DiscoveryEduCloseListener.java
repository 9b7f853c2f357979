/*
 * Closes the education discovery screen on click by finishing the activity it was built with.
 */
package com.norvero.activity;

import android.view.View;

class DiscoveryEduCloseListener implements View.OnClickListener{
	
	final DiscoveryEduActivity activity;
	
	DiscoveryEduCloseListener(DiscoveryEduActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
