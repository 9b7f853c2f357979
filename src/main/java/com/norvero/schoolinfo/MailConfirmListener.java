/*
 * Confirm-button handler for a dialog over MailDetailActivity: a tap dismisses the dialog, then
 * hands the text captured at construction to fetchMailDetail.
 */
package com.norvero.schoolinfo;

import android.app.Dialog;
import android.view.View;

class MailConfirmListener implements View.OnClickListener {

    final MailDetailActivity activity;

    final Dialog dialog;

    final String text;

    MailConfirmListener(MailDetailActivity activity, Dialog dialog, String text) {
        this.activity = activity;
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.fetchMailDetail(text);
    }
}
