/*
 * Opens the device list dialog below the map. It passes the activity's devices, the current device
 * and a vertical offset as arguments.
 */
package com.norvero.childlocation;

import android.os.Bundle;
import android.view.View;

import com.common.util.CommonUtils;
import com.norvero.childlocation.fragment.DeviceListDialog;

class DeviceListClickListener implements View.OnClickListener {
    private final LocationActivity locationActivity;

    DeviceListClickListener(LocationActivity locationActivity) {
        this.locationActivity = locationActivity;
    }

    @Override
    public void onClick(View v) {
        int[] location = new int[2];
        locationActivity.mapView.getLocationOnScreen(location);

        DeviceListDialog fragment = new DeviceListDialog();
        Bundle arguments = new Bundle();
        // The offset is the map's top on screen minus the status bar height; for example, a map
        // top at 300 px with a 75 px status bar gives y = 225.
        arguments.putInt("y", location[1] - CommonUtils.getStatusBarHeight(locationActivity));
        arguments.putParcelableArrayList("device_list", locationActivity.devices);
        arguments.putParcelable("device_info", locationActivity.currentDevice);
        fragment.setArguments(arguments);
        fragment.show(locationActivity.getSupportFragmentManager(), "tag");
    }
}
