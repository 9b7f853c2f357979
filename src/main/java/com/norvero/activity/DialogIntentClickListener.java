package com.norvero.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * Confirm button of the main screen's prompt: closes it and opens the screen it offers.
 */
class DialogIntentClickListener implements View.OnClickListener {

	final MainEntryActivity activity;
	final Dialog dialog;
	final Intent intent;

	DialogIntentClickListener(MainEntryActivity activity, Dialog dialog, Intent intent) {
		this.activity = activity;
		this.dialog = dialog;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the screen starts, so the prompt is not left open behind it.
		dialog.dismiss();
		activity.startActivity(intent);
	}
}
