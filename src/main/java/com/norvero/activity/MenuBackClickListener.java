package com.norvero.activity;

import android.view.View;

/**
 * Back button of the menu list; it only closes the screen.
 */
class MenuBackClickListener implements View.OnClickListener {

	final MenuListActivity activity;

	MenuBackClickListener(MenuListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Finishing returns to the screen that opened the menu list.
		activity.finish();
	}
}
