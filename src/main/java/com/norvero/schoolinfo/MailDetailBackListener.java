package com.norvero.schoolinfo;

import android.view.View;

/**
 * Back button on the mail detail screen; routes through onBackPressed so the result is set.
 */
class MailDetailBackListener implements View.OnClickListener {

    final MailDetailActivity activity;

    MailDetailBackListener(MailDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Uses the same path as the system back key, so both leave the screen alike.
        activity.onBackPressed();
    }
}
