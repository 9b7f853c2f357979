/*
 * Forwards each click to commit on the SetGpsPeriodActivity given at construction, where the work
 * is done.
 */
package com.norvero.childlocation;

import android.view.View;

class SetGpsPeriodCommitListener implements View.OnClickListener {

    final SetGpsPeriodActivity activity;

    SetGpsPeriodCommitListener(SetGpsPeriodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.commit();
    }
}
