/*
 * Click listener that closes MyDeviceListActivity by calling its finish() on every tap of the
 * bound view.
 */
package com.norvero.realtime.activity;

import android.view.View;

class MyDeviceListFinishListener implements View.OnClickListener {
    private final MyDeviceListActivity activity;
    
    MyDeviceListFinishListener(MyDeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
