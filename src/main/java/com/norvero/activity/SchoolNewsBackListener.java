/*
 * Click handler that finishes the SchoolNewsActivity it was built with whenever the bound view is
 * tapped.
 */
package com.norvero.activity;

import android.view.View;

class SchoolNewsBackListener implements View.OnClickListener {

    private final SchoolNewsActivity activity;

    SchoolNewsBackListener(SchoolNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
