/*
 * Receives the result of saving an image object to Alibaba OSS for a problem post. On success it
 * re-enables the content field and continues to postProblem with the stored key and file. On
 * failure it flags the image for reload and toasts the failure. View and flag changes go through
 * runOnUiThread, so the callback may arrive on any thread.
 */
package com.norvero.homeworkhelper;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;

class OssUploadCallback extends SaveCallback {
    final PostProblemActivity activity;
    final String objectKey;
    final File file;

    OssUploadCallback(PostProblemActivity activity, String objectKey, File file) {
        this.activity = activity;
        this.objectKey = objectKey;
        this.file = file;
    }

    /**
     * The parameter shadows the field; postProblem gets the key given at construction.
     */
    @Override
    public void onSuccess(String objectKey) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.contentEditText.setEnabled(true);
            }
        });
        com.common.util.Logger.log(PostProblemActivity.TAG, "ossFile onSuccess");
        // postProblem is called directly on the callback's thread, not posted like the field
        // change above.
        activity.postProblem(this.objectKey, file);
    }

    @Override
    public void onFailure(String objectKey, OSSException ossException) {
        // The flag and the toast are posted as two separate Runnables, so they run in that order
        // on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.shouldReloadImage = true;
            }
        });
        com.common.util.Logger.log(PostProblemActivity.TAG, "ossFile onFailure");
        ossException.printStackTrace();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.toastHelper.show(AppResources.Str.post_failed);
            }
        });
    }

    /**
     * Progress is ignored, so no upload progress is shown.
     */
    @Override
    public void onProgress(String objectKey, int byteCount, int totalSize) {
    }
}
