/*
 * Click handler that closes the ViewBitmapActivity it was built with, whatever view was clicked.
 */
package com.common;

import android.view.View;

class BitmapFinishListener implements View.OnClickListener {
    final ViewBitmapActivity activity;

    BitmapFinishListener(ViewBitmapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
