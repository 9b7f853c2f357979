/*
 * Click listener that closes DeviceDetailActivity by calling its finish() each time the bound view
 * is tapped.
 */
package com.norvero.realtime.activity;

import android.view.View;

class DeviceDetailFinishListener implements View.OnClickListener {
    private final DeviceDetailActivity activity;
    
    DeviceDetailFinishListener(DeviceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
