/*
 * Handles the submit button of ReleaseShowActivity. It rejects a post that has neither trimmed
 * text nor photos. If there are photos it uploads them first; otherwise it releases the text alone
 * with a null second argument.
 */
package com.norvero.schoolshow;

import android.text.TextUtils;
import android.view.View;

class ReleaseSubmitListener implements View.OnClickListener {
	
	final ReleaseShowActivity activity;
	
	ReleaseSubmitListener(ReleaseShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String content = activity.contentEdit.getText().toString().trim();
		// A photoUris size of 1 or less counts as no photos. Only sizes above 1 take the upload
		// path.
		if (TextUtils.isEmpty(content) && activity.photoUris.size() <= 1) {
			activity.toaster.showTextRes(AppResources.StringRes.error_no_show_content);
			return;
		}
		if (activity.photoUris.size() > 1) {
			activity.uploadPhotos(content);
		} else {
			activity.releaseShow(content, null);
		}
	}
	
}
