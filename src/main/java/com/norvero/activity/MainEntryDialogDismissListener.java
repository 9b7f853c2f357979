package com.norvero.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the main screen's prompt; it only dismisses it.
 */
class MainEntryDialogDismissListener implements View.OnClickListener {

	final MainEntryActivity activity;
	final Dialog dialog;

	MainEntryDialogDismissListener(MainEntryActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Unlike the confirm button, no screen is opened; the prompt just closes.
		dialog.dismiss();
	}
}
