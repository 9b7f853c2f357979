/*
 * Click listener that forwards every tap to InputDeviceNoActivity.commit, along with the tapped
 * view.
 */
package com.norvero.realtime.activity;

import android.view.View;

class InputDeviceNoCommitListener implements View.OnClickListener {
    private final InputDeviceNoActivity activity;
    
    InputDeviceNoCommitListener(InputDeviceNoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.commit(view);
    }
}
