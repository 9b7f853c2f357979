/*
 * Forwards every click to commit on the DeviceDetailActivity given at construction, and does
 * nothing else.
 */
package com.norvero.childlocation;

import android.view.View;

class DeviceDetailCommitListener implements View.OnClickListener {

    final DeviceDetailActivity activity;

    DeviceDetailCommitListener(DeviceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.commit();
    }
}
