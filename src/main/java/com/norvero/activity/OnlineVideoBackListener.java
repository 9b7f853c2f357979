/*
 * Click handler that finishes the online video activity it was built with whenever the bound view
 * is tapped.
 */
package com.norvero.activity;

import android.view.View;

class OnlineVideoBackListener implements View.OnClickListener {

    private final OnlineVideoActivity activity;

    OnlineVideoBackListener(OnlineVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
