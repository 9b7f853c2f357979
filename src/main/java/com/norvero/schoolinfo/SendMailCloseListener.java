/*
 * Closes the send mail screen with finish, without setting a result itself.
 */
package com.norvero.schoolinfo;

import android.view.View;

class SendMailCloseListener implements View.OnClickListener {
    final SendMailActivity activity;

    SendMailCloseListener(SendMailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
