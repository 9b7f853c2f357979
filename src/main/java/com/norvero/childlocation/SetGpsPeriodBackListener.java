/*
 * Back-button handler that finishes the SetGpsPeriodActivity it was built with, whichever view was
 * clicked.
 */
package com.norvero.childlocation;

import android.view.View;

class SetGpsPeriodBackListener implements View.OnClickListener {

    final SetGpsPeriodActivity activity;

    SetGpsPeriodBackListener(SetGpsPeriodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
