/*
 * Click handler that sends a tap on the bound view to SelectInfoReceiverActivity's onBackPressed,
 * matching the system back key.
 */
package com.norvero.schoolinfo;

import android.view.View;

class ReceiverBackListener implements View.OnClickListener {

    final SelectInfoReceiverActivity activity;

    ReceiverBackListener(SelectInfoReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
