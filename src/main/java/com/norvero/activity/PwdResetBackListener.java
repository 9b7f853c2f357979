/*
 * Click handler that finishes the PwdResetActivity it was built with whenever the bound view is
 * tapped.
 */
package com.norvero.activity;

import android.view.View;

class PwdResetBackListener implements View.OnClickListener {

    private final PwdResetActivity activity;

    PwdResetBackListener(PwdResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
