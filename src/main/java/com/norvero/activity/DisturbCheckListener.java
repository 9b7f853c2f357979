package com.norvero.activity;

import android.widget.CompoundButton;

/**
 * Maps the do-not-disturb switch to "Y" or "N" and sends it through alter.
 */
class DisturbCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SystemSetActivity activity;

	DisturbCheckListener(SystemSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// lastToken carries the chosen flag, not a push token.
		if (isChecked)
			activity.lastToken = "Y";
		else
			activity.lastToken = "N";
		activity.alter(activity.lastToken);
	}
}
