/*
 * Scans photos through the PhotoManager singleton on whatever thread runs this task, then posts
 * FolderViewUpdater to the UI thread to show the folders.
 */
package com.common;

import com.common.util.PhotoManager;

class LoadFoldersTask implements Runnable {
    final PhotoFolderActivity activity;

    LoadFoldersTask(PhotoFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PhotoManager.getInstance().scanPhotos();
        this.activity.runOnUiThread(new FolderViewUpdater(this));
    }
}
