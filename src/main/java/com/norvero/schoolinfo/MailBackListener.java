/*
 * Click handler that routes a tap on the bound view to MailActivity's onBackPressed, as the system
 * back key would.
 */
package com.norvero.schoolinfo;

import android.view.View;

class MailBackListener implements View.OnClickListener {

    final MailActivity activity;

    MailBackListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
