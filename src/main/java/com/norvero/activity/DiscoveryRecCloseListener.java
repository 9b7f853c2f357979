/*
 * Closes the recommendation discovery screen on click by finishing the activity passed to it.
 */
package com.norvero.activity;

import android.view.View;

class DiscoveryRecCloseListener implements
	View.OnClickListener{
final DiscoveryRecActivity activity;
DiscoveryRecCloseListener(DiscoveryRecActivity activity){
	this.activity = activity;
}
@Override
public void onClick(View v) {
	activity.finish();
}

}
