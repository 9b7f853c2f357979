/*
 * Sends the back button of the selected info receivers screen through the activity's
 * onBackPressed, matching the system back key.
 */
package com.norvero.schoolinfo;

import android.view.View;

class SelectedInfoReceiverBackListener implements View.OnClickListener {
    final SelectedInfoReceiverActivity activity;

    SelectedInfoReceiverBackListener(SelectedInfoReceiverActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
