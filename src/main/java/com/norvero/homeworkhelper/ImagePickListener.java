/*
 * Acts on the item chosen in a filter dialog of the discussion screen. Item 0 opens the camera and
 * has it write to the activity's photoUri. Item 1 opens a picker for any image type. Results
 * return through startActivityForResult with request codes defined on DiscussionActivity, and the
 * picker uses a separate code on KitKat and later.
 */
package com.norvero.homeworkhelper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.common.dialog.FilterDialogFragment;
import com.common.entity.DialogItem;
import com.common.entity.IFilter;

class ImagePickListener implements FilterDialogFragment.OnFilterSelectedListener {
    final DiscussionActivity activity;

    ImagePickListener(DiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(IFilter filter, Bundle args) {
        int index = ((DialogItem) filter).index;
        // A null photoUri blocks both choices, even the gallery pick, and shows the
        // missing-SD-card tip.
        if (activity.photoUri == null) {
            activity.tipHelper.show(AppResources.Str.sdcard_not_exist);
        } else {
            switch (index) {
                case 0:
                    Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera app write the full image to photoUri rather
                    // than return only a thumbnail.
                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri);
                    activity.startActivityForResult(takePhotoIntent, DiscussionActivity.REQUEST_TAKE_PHOTO);
                    break;
                case 1:
                    Intent getImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    // CATEGORY_OPENABLE limits results to content that can be opened as a stream.
                    getImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    getImageIntent.setType("image/*");
                    com.common.util.Logger.log(DiscussionActivity.TAG, "SDK_INT = " + Build.VERSION.SDK_INT);
                    // API 19 and above use REQUEST_SELECT_PHOTO_KITKAT, so the result handler can
                    // tell the two cases apart; older versions use REQUEST_SELECT_PHOTO.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        activity.startActivityForResult(getImageIntent, DiscussionActivity.REQUEST_SELECT_PHOTO_KITKAT);
                    } else {
                        activity.startActivityForResult(getImageIntent, DiscussionActivity.REQUEST_SELECT_PHOTO);
                    }
                    break;
                // Any other index does nothing.
                default:
                    break;
            }
        }
    }
}
