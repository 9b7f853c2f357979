/*
 * Click handler that closes the PhotoFolderActivity it was built with, whatever view was clicked.
 */
package com.common;

import android.view.View;

class FolderFinishListener implements View.OnClickListener {
    final PhotoFolderActivity activity;

    FolderFinishListener(PhotoFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
