/*
 * Opens the class filter dialog for the album: it first sets the title's right-hand drawable to
 * R.drawable.up, then shows a ClassFilterDialog whose filter_id argument is the activity's current
 * classId.
 */
package com.norvero.schoolshow;

import android.os.Bundle;
import android.view.View;

import com.norvero.R;
import com.norvero.schoolshow.fragment.ClassFilterDialog;

class ClassAlbumFilterListener implements View.OnClickListener {

	final ClassAlbumActivity albumActivity;

	ClassAlbumFilterListener(ClassAlbumActivity activity) {
		this.albumActivity = activity;
	}

	@Override
	public void onClick(View v) {
		this.albumActivity.titleText.setCompoundDrawablesWithIntrinsicBounds(0,
				0, R.drawable.up, 0);
		ClassFilterDialog dialog = new ClassFilterDialog();
		Bundle args = new Bundle();
		args.putString("filter_id", this.albumActivity.classId);
		dialog.setArguments(args);
		dialog.show(this.albumActivity.getSupportFragmentManager(), "tag");
	}
}
