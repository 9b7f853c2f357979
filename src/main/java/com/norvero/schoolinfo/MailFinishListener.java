/*
 * Click handler that closes its MailActivity with finish() when the bound view is tapped.
 */
package com.norvero.schoolinfo;

import android.view.View;

class MailFinishListener implements View.OnClickListener {

    final MailActivity activity;

    MailFinishListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
