/*
 * Handles the album's back control: in edit mode it toggles select-all instead of leaving,
 * otherwise it finishes the activity.
 */
package com.norvero.schoolshow;

import android.view.View;

class ClassAlbumBackListener implements View.OnClickListener {

	final ClassAlbumActivity albumActivity;

	ClassAlbumBackListener(ClassAlbumActivity activity) {
		this.albumActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (this.albumActivity.editMode) {
			this.albumActivity.toggleSelectAll();
		} else {
			this.albumActivity.finish();
		}
	}
}
