/*
 * Makes the navigation control of the selected info receivers screen act like the back key by
 * calling onBackPressed.
 */
package com.norvero.schoolinfo;

import android.view.View;

class SelectedInfoReceiverNavListener implements View.OnClickListener {
    final SelectedInfoReceiverActivity activity;

    SelectedInfoReceiverNavListener(SelectedInfoReceiverActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
