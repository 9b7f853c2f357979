/*
 * Click listener that forwards every tap to DeviceDetailActivity.save, passing the tapped view
 * along unchanged.
 */
package com.norvero.realtime.activity;

import android.view.View;

class DeviceDetailSaveListener implements View.OnClickListener {
    private final DeviceDetailActivity activity;
    
    DeviceDetailSaveListener(DeviceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.save(view);
    }
}
