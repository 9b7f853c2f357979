/*
 * Confirm-button handler for a dialog over InfoDetailActivity: a tap closes the dialog, then
 * passes the text captured at construction to the activity's loadDetail.
 */
package com.norvero.schoolinfo;

import android.app.Dialog;
import android.view.View;

class InfoDetailConfirmListener implements View.OnClickListener {

    final InfoDetailActivity activity;

    final Dialog dialog;

    final String text;

    InfoDetailConfirmListener(InfoDetailActivity activity, Dialog dialog, String text) {
        this.activity = activity;
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.loadDetail(text);
    }
}
