/*
 * Checks the typed feedback and submits it when the submit view is clicked.
 */
package com.norvero.activity;

import android.view.View;

import com.norvero.R;

class FeedBackSubmitListener implements View.OnClickListener{

	final FeedBackActivity activity;
	
	FeedBackSubmitListener(FeedBackActivity activity){
		this.activity = activity;
	}
	
	@Override													
	public void onClick(View v) {
		activity.feedbackText = activity.feedbackEdit.getText().toString();
		// Text that is empty or only whitespace triggers a reminder. Otherwise the untrimmed text
		// is submitted with a fixed source tag.
		if (activity.feedbackText.trim().length() == 0) {
			activity.toaster.show(R.string.feedRemind);
		} else {
			activity.submitFeedback(activity.feedbackText, "FSCS_School");
		}
	}

}
