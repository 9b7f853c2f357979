/*
 * Click handler that delegates straight to the location activity's openDeviceDetail and adds no
 * logic of its own.
 */
package com.norvero.childlocation;

import android.view.View;

class LocationActionClickListener implements View.OnClickListener {
    private final LocationActivity locationActivity;

    LocationActionClickListener(LocationActivity locationActivity) {
        this.locationActivity = locationActivity;
    }

    @Override
    public void onClick(View v) {
        locationActivity.openDeviceDetail();
    }
}
