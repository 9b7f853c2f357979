/*
 * Makes the navigation control of the selected mail receivers screen act like the back key by
 * calling onBackPressed.
 */
package com.norvero.schoolinfo;

import android.view.View;

class SelectedMailReceiverNavListener implements View.OnClickListener {
    final SelectedMailReceiverActivity activity;

    SelectedMailReceiverNavListener(SelectedMailReceiverActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
