/*
 * Image tap handler for an ImageViewTouch that closes the owning ViewBitmapActivity, so a single
 * tap on the picture dismisses it.
 */
package com.common;

import com.common.widget.view.ImageViewTouch;

class BitmapTapListener implements ImageViewTouch.OnImageTapListener {
    final ViewBitmapActivity activity;

    BitmapTapListener(ViewBitmapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTap() {
        this.activity.finish();
    }
}
