/*
 * Click handler for the camera button of PhotoFolderActivity: it either refuses with a toast once
 * nine photos are counted, or launches the system camera to write a picture to the path
 * PhotoManager supplies.
 */
package com.common;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.common.util.PhotoManager;

import java.io.File;

class CameraClickListener implements View.OnClickListener {
    final PhotoFolderActivity activity;

    CameraClickListener(PhotoFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The limit adds PhotoManager's chosen count to its current selection; e.g. 4 chosen plus
        // 5 selected gives 9 and blocks the camera.
        if (PhotoManager.getInstance().getChosenCount()
                + PhotoManager.getInstance().getSelectedPhotos().size() >= 9) {
            Toast.makeText(this.activity, "最多选择9张图片",
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String photoPath = PhotoManager.getInstance()
                    .getCameraPhotoPath();
            Uri fileuri = Uri.fromFile(new File(photoPath));
            // EXTRA_OUTPUT makes the camera write the picture to this file rather than return it
            // in the result Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileuri);
            this.activity.startActivityForResult(intent, 1);
        }
    }
}
