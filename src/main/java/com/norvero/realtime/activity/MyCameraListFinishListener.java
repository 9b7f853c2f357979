/*
 * Click listener that closes MyCameraListActivity by calling its finish() on every tap of the
 * bound view.
 */
package com.norvero.realtime.activity;

import android.view.View;

class MyCameraListFinishListener implements View.OnClickListener {
    private final MyCameraListActivity activity;
    
    MyCameraListFinishListener(MyCameraListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
