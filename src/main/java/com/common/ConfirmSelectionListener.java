/*
 * Confirm handler for the chooser: it turns each selected PhotoItem's URI string into a Uri,
 * returns the list under "photo_uris" with RESULT_OK and closes the activity.
 */
package com.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.common.util.PhotoManager;

import java.util.ArrayList;
import java.util.Iterator;

class ConfirmSelectionListener implements View.OnClickListener {
    final MultiPhotoChooserActivity activity;

    ConfirmSelectionListener(MultiPhotoChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With nothing selected the result is still RESULT_OK, carrying an empty list.
        ArrayList photoUris = new ArrayList();
        Iterator iter = activity.selectedItems.iterator();
        while (iter.hasNext()) {
            PhotoManager.PhotoItem item = (PhotoManager.PhotoItem) iter.next();
            photoUris.add(Uri.parse(item.getUri()));
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("photo_uris", photoUris);
        // setResult has to come before finish for the caller to receive this result.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();

    }
}
