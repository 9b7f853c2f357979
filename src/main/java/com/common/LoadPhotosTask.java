/*
 * Rescans photos on the running thread, takes the photos of the activity's chosen folder and hands
 * that list to the UI thread for display.
 */
package com.common;

import java.util.List;

class LoadPhotosTask implements Runnable {
    final MultiPhotoChooserActivity activity;

    LoadPhotosTask(MultiPhotoChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.photoManager.scanPhotos();
        // The list may be null; PhotoListUpdater checks for that before using it.
        final List data = activity.photoManager.getPhotosInFolder(activity.localFolderName);
        activity.runOnUiThread(new PhotoListUpdater(this, data));
    }
}
