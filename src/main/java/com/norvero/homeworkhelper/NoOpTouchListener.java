/*
 * Touch listener that returns false for every event, so it never consumes a touch and the view's
 * normal handling continues.
 */
package com.norvero.homeworkhelper;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final HelperHomeActivity activity;

    NoOpTouchListener(HelperHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
