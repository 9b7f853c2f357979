/*
 * Handles the confirm button of the delete dialog. It closes the dialog, then passes the JSONArray
 * captured when the dialog was built to ClassAlbumActivity.deletePictures.
 */
package com.norvero.schoolshow;

import android.app.Dialog;
import android.view.View;

import org.json.JSONArray;

class DeleteConfirmListener implements View.OnClickListener {

    final Dialog dialog;
    /**
     * Built by the caller before the dialog opens and handed on unchanged.
     */
    final JSONArray array;
    final ClassAlbumActivity activity;

    DeleteConfirmListener(
            ClassAlbumActivity activity,
            Dialog dialog,
            JSONArray array) {
        this.activity = activity;
        this.dialog = dialog;
        this.array = array;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.deletePictures(array);
    }

}
