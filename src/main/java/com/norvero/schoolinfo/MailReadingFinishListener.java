/*
 * Click handler that closes its MailReadingDetailActivity with finish() when the bound view is
 * tapped; it keeps no other state.
 */
package com.norvero.schoolinfo;

import android.view.View;

class MailReadingFinishListener implements View.OnClickListener {

    final MailReadingDetailActivity activity;

    MailReadingFinishListener(MailReadingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
