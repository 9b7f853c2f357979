/*
 * Opens SendMailActivity for a result when the bound view is tapped; 100 is the request code
 * MailActivity receives back in onActivityResult.
 */
package com.norvero.schoolinfo;

import android.content.Intent;
import android.view.View;

class MailComposeListener implements View.OnClickListener {

    final MailActivity activity;

    MailComposeListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, SendMailActivity.class);
        activity.startActivityForResult(i, 100);
    }
}
