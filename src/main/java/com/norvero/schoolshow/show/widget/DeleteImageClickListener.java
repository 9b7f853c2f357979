/*
 * Passes a tap on an image's delete icon to the owning ReleaseImageAdapter's listener, using the
 * Uri stored in the tapped view's tag.
 */
package com.norvero.schoolshow.show.widget;

import android.net.Uri;
import android.view.View;

class DeleteImageClickListener implements View.OnClickListener {
    final ReleaseImageAdapter owner;

    DeleteImageClickListener(ReleaseImageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while no listener has been set.
        if (owner.listener != null) {
            Uri uri = (Uri) v.getTag();
            owner.listener.onDelete(uri);
        }
    }
}
