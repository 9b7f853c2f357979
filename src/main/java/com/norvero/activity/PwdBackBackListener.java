/*
 * Click handler that finishes the PwdBackActivity it was built with whenever its view is tapped.
 */
package com.norvero.activity;

import android.view.View;

class PwdBackBackListener implements View.OnClickListener {

    private final PwdBackActivity activity;

    PwdBackBackListener(PwdBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
