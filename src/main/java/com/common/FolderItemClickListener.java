/*
 * Folder list click handler that opens MultiPhotoChooserActivity for the tapped folder, passing
 * its name under "local_folder_name" along with a fixed set of intent flags.
 */
package com.common;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoFolderActivity activity;

    FolderItemClickListener(PhotoFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.activity, MultiPhotoChooserActivity.class);
        // The list position indexes folderNames directly, so their order must match the rows
        // shown.
        intent.putExtra("local_folder_name", this.activity.folderNames.get(position));
        intent.setFlags(33554432);
        activity.startActivity(intent);
    }
}
