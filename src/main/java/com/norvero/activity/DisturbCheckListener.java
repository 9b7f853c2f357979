/*
 * Turns a switch change on the settings screen into a do-not-disturb change request. Checked maps
 * to "Y" and unchecked to "N"; the value is stored as requestedDisturbSetting and then passed to
 * the activity's alter.
 */
package com.norvero.activity;

import android.widget.CompoundButton;

class DisturbCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SystemSetActivity activity;

	DisturbCheckListener(SystemSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// On Android this listener also fires when code calls setChecked, not only when the user
		// taps.
		if (isChecked)
			activity.requestedDisturbSetting = "Y";
		else
			activity.requestedDisturbSetting = "N";
		activity.alter(activity.requestedDisturbSetting);
	}
}
