/*
 * Finishes the ad detail activity it holds whenever the attached view is clicked.
 */
package com.norvero.schoolmall;

import android.view.View;

class AdDetailBackListener implements View.OnClickListener {
    final AdDetailActivity activity;

    AdDetailBackListener(final AdDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
