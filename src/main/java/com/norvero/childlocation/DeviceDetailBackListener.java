/*
 * Back-button handler that finishes the DeviceDetailActivity it was built with, whichever view was
 * clicked.
 */
package com.norvero.childlocation;

import android.view.View;

class DeviceDetailBackListener implements View.OnClickListener {

    final DeviceDetailActivity activity;

    DeviceDetailBackListener(DeviceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
