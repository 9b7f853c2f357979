/*
 * Runnable that shows the post_failed toast through the activity reached via the upload callback.
 * It is posted to the UI thread.
 */
package com.norvero.homeworkhelper;

class DiscussionPostFailedRunnable implements Runnable {

    final DiscussionOssUploadCallback callback;

    DiscussionPostFailedRunnable(DiscussionOssUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.tipHelper.showToastRes(AppResources.Str.post_failed);
    }
}
