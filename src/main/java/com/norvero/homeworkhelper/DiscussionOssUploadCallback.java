/*
 * Receives the result of an OSS upload for DiscussionActivity. Progress is only logged. Success
 * deletes the local file and sends a message that refers to the uploaded object key. Failure shows
 * a post-failed toast. The loading indicator closes on both outcomes.
 */
package com.norvero.homeworkhelper;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.common.util.Logger;

import java.io.File;

class DiscussionOssUploadCallback extends SaveCallback {

    final DiscussionActivity activity;
    final File file;
    final String mimeType;
    final String objectKey;
    final int sendType;

    DiscussionOssUploadCallback(DiscussionActivity activity, File file, String mimeType, String objectKey,
                                int sendType) {
        this.activity = activity;
        this.file = file;
        this.mimeType = mimeType;
        this.objectKey = objectKey;
        this.sendType = sendType;
    }

    @Override
    public void onProgress(String key, int byteCount, int totalSize) {
        Logger.log(DiscussionActivity.TAG, "byteCount=" + byteCount + " totalSize=" + totalSize);
    }

    @Override
    public void onSuccess(String key) {
        activity.dismissLoading();
        Logger.log(DiscussionActivity.TAG, "ossFile onSuccess");
        file.delete();
        // The MIME type decides which sendMessage argument carries the object key: the second for
        // a JPEG image, the third for an SPX audio clip. Any other type sends nothing.
        if ("image/jpeg".equals(mimeType)) {
            activity.sendMessage("", objectKey, "",
                    sendType, false);
        } else if ("audio/spx".equals(mimeType)) {
            activity.sendMessage("", "", objectKey,
                    sendType, false);
        }
    }

    @Override
    public void onFailure(String key, OSSException ossException) {
        activity.dismissLoading();
        Logger.log(DiscussionActivity.TAG, "ossFile onFailure");
        ossException.printStackTrace();
        // runOnUiThread makes the toast run on the UI thread, whichever thread delivers this
        // callback.
        activity.runOnUiThread(new DiscussionPostFailedRunnable(this));
    }
}
