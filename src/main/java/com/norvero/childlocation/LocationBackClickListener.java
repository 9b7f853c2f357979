/*
 * Back-button handler that finishes LocationActivity directly, without setting a result or
 * touching its map.
 */
package com.norvero.childlocation;

import android.view.View;

class LocationBackClickListener implements View.OnClickListener {
    private final LocationActivity locationActivity;
    LocationBackClickListener(LocationActivity locationActivity) {
        this.locationActivity = locationActivity;
    }

    @Override
    public void onClick(View v) {
        locationActivity.finish();
    }
}
