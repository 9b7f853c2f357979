/*
 * Routes the back button of the mail receiver selection screen through the activity's
 * onBackPressed, so it behaves like the system back key.
 */
package com.norvero.schoolinfo;

import android.view.View;

class SelectMailBackListener implements View.OnClickListener {
    final SelectMailReceiverActivity activity;

    SelectMailBackListener(SelectMailReceiverActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
