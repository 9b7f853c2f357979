/*
 * UI-thread step after folders are scanned: unless the activity is already destroyed, it fills the
 * folder list, hides the progress area and shows the list and camera button.
 */
package com.common;

import android.view.View;

class FolderViewUpdater implements Runnable {
    final LoadFoldersTask loader;

    FolderViewUpdater(LoadFoldersTask loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // The destroyed check keeps a late scan from touching views of a closed activity.
        if(!this.loader.activity.destroyed) {
            this.loader.activity.showFolders();
            this.loader.activity.progressBar.clearAnimation();
            ((View)this.loader.activity.progressBar.getParent()).setVisibility(View.GONE);
            this.loader.activity.folderList.setVisibility(View.VISIBLE);
            this.loader.activity.cameraButton.setVisibility(View.VISIBLE);
        }

    }
}
