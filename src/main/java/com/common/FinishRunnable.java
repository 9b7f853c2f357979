/*
 * Runnable that closes the PhotoFolderActivity it holds whenever it is run.
 */
package com.common;

class FinishRunnable implements Runnable {
    final PhotoFolderActivity activity;

    FinishRunnable(PhotoFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
