/*
 * Handles a click on the album's action control: in edit mode it deletes the selected items,
 * otherwise it clears the selection and opens the pick dialog.
 */
package com.norvero.schoolshow;

import android.view.View;

class ClassAlbumActionListener implements View.OnClickListener {

	final ClassAlbumActivity albumActivity;

	ClassAlbumActionListener(ClassAlbumActivity activity) {
		this.albumActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (this.albumActivity.editMode) {
			this.albumActivity.deleteSelected();
		} else {
			this.albumActivity.selectedUris.clear();
			this.albumActivity.showPickDialog();
		}
	}
}
