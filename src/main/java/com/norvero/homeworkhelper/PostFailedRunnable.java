/*
 * Shows the post-failed message through the toastHelper of the host callback's activity when this
 * runnable is run.
 */
package com.norvero.homeworkhelper;

class PostFailedRunnable implements Runnable {
    final OssUploadCallback host;
    PostFailedRunnable(OssUploadCallback hostVal) {
        host = hostVal;
    }
    @Override
    public void run() {
        host.activity.toastHelper.showTextRes(AppResources.Str.post_failed);
    }
}
