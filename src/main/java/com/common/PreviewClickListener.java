/*
 * Preview button handler for the chooser: it collects the selected photos as Uris and opens
 * ViewMultiPictureActivity on them, starting at the first one.
 */
package com.common;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.common.util.PhotoManager;

import java.util.ArrayList;
import java.util.Iterator;

class PreviewClickListener implements View.OnClickListener {
    final MultiPhotoChooserActivity.PhotoChooserAdapter adapter;

    PreviewClickListener(MultiPhotoChooserActivity.PhotoChooserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ArrayList photoUris = new ArrayList();
        Iterator iter = this.adapter.activity.selectedItems.iterator();

        while (iter.hasNext()) {
            PhotoManager.PhotoItem item = (PhotoManager.PhotoItem) iter.next();
            photoUris.add(Uri.parse(item.getUri()));
        }
        // With no selection nothing opens, since ViewMultiPictureActivity throws when it gets no
        // URIs.
        if (photoUris.size() > 0) {
            Intent intent = new Intent(this.adapter.activity, ViewMultiPictureActivity.class);
            // The keys "uris" and "selected_index" are the ones ViewMultiPictureActivity reads in
            // onCreate.
            intent.putExtra("uris", photoUris);
            intent.putExtra("selected_index", 0);
            this.adapter.activity.startActivity(intent);
        }

    }
}
