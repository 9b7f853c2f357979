/*
 * Click handler for the cancel button of a dialog over MailDetailActivity; a tap only dismisses
 * that dialog and starts no request.
 */
package com.norvero.schoolinfo;

import android.app.Dialog;
import android.view.View;

class MailCancelListener implements View.OnClickListener {

    final MailDetailActivity activity;

    final Dialog dialog;

    MailCancelListener(MailDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
