/*
 * Runnable that holds a PhotoFolderActivity but does nothing when run.
 */
package com.common;

class EmptyRunnable implements Runnable {
    final PhotoFolderActivity activity;

    EmptyRunnable(PhotoFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
