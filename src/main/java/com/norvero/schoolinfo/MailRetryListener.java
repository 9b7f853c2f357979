/*
 * Click handler that asks MailDetailActivity to show its options dialog again whenever the bound
 * view is tapped.
 */
package com.norvero.schoolinfo;

import android.view.View;

class MailRetryListener implements View.OnClickListener {

    final MailDetailActivity activity;

    MailRetryListener(MailDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showOptionsDialog();
    }
}
