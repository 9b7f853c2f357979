/*
 * Click handler that finishes the MultiPhotoChooserActivity; unlike the confirm button it sets no
 * result before closing.
 */
package com.common;

import android.view.View;

class ChooserFinishListener implements View.OnClickListener {
    final MultiPhotoChooserActivity activity;

    ChooserFinishListener(MultiPhotoChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
