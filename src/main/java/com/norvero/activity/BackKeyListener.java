package com.norvero.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key on the main screen's prompt: a prompt that can be cancelled is closed, one that must
 * be answered (no cancel button) keeps the key.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {

	final MainEntryActivity activity;
	final boolean cancelable;

	BackKeyListener(MainEntryActivity activity, boolean cancelable) {
		this.activity = activity;
		this.cancelable = cancelable;
	}

	/**
	 * Only the key-down half of a back press is handled here; the key-up and every other key
	 * return false.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (cancelable) {
				dialog.dismiss();
			}
			// True even when the prompt stays open, so a prompt without a cancel button swallows
			// the key-down.
			return true;
		}
		return false;
	}
}
