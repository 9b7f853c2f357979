package com.norvero.schoolinfo;

import android.view.View;

/**
 * Menu button on the mail detail screen; it opens the options dialog.
 */
class MailDetailMenuListener implements View.OnClickListener {

    final MailDetailActivity activity;

    MailDetailMenuListener(MailDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every click opens the same dialog; the clicked view is not used.
        activity.showOptionsDialog();
    }
}
