/*
 * Sends the back button of the selected mail receivers screen through the activity's
 * onBackPressed, matching the system back key.
 */
package com.norvero.schoolinfo;

import android.view.View;

class SelectedMailReceiverBackListener implements View.OnClickListener {
    final SelectedMailReceiverActivity activity;

    SelectedMailReceiverBackListener(SelectedMailReceiverActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
