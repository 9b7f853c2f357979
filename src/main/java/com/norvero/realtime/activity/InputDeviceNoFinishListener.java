/*
 * Click listener that closes InputDeviceNoActivity by calling its finish() on every tap of the
 * bound view.
 */
package com.norvero.realtime.activity;

import android.view.View;

class InputDeviceNoFinishListener implements View.OnClickListener {
    private final InputDeviceNoActivity activity;
    
    InputDeviceNoFinishListener(InputDeviceNoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
