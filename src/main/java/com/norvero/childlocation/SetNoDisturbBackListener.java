/*
 * Back-button handler that finishes the SetNoDisturbActivity it was built with, whichever view was
 * clicked.
 */
package com.norvero.childlocation;

import android.view.View;

class SetNoDisturbBackListener implements View.OnClickListener {

    final SetNoDisturbActivity activity;

    SetNoDisturbBackListener(SetNoDisturbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
