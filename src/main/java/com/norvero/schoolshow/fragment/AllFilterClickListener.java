/*
 * Handles the dialog's "all" button by reporting an unfiltered choice, with refresh requested, to
 * the host activity and then closing the dialog.
 */
package com.norvero.schoolshow.fragment;

import android.view.View;

class AllFilterClickListener implements View.OnClickListener {
	final ClassFilterDialog dialog;

	AllFilterClickListener(ClassFilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The cast throws ClassCastException unless the host activity implements FilterCallback.
		// The result is also stored on the dialog, the same way onCancel does it.
		dialog.callback = (ClassFilterDialog.FilterCallback) dialog.getActivity();
		dialog.callback.onFilterSelected("all", true);
		dialog.dismiss();
	}
}
