/*
 * Closes the send info screen with finish, without setting a result itself.
 */
package com.norvero.schoolinfo;

import android.view.View;

class SendInfoCloseListener implements View.OnClickListener {
    final SendInfoActivity activity;

    SendInfoCloseListener(SendInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
