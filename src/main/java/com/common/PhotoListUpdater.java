/*
 * UI-thread step that binds a loaded photo list to the chooser grid and titles the screen with the
 * folder name; a null list leaves the screen unchanged.
 */
package com.common;

import java.util.List;

class PhotoListUpdater implements Runnable {
    final List photos;
    final LoadPhotosTask task;

    PhotoListUpdater(LoadPhotosTask task, List photos) {
        this.task = task;
        this.photos = photos;
    }

    @Override
    public void run() {
        if(photos != null) {
            // The adapter gets the application context rather than the activity itself.
            MultiPhotoChooserActivity.PhotoChooserAdapter adapter = task.activity.new PhotoChooserAdapter(task.activity.getApplicationContext(), photos);
            task.activity.titleView.setTitle(task.activity.localFolderName);
            task.activity.gridView.setAdapter(adapter);
        }
    }
}
