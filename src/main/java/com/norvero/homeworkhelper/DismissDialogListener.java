/*
 * Closes the dialog it was built with on any click; AcceptClickListener attaches it to the OK
 * button of its one-button notice.
 */
package com.norvero.homeworkhelper;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final AcceptClickListener owner;
    final Dialog dialog;

    DismissDialogListener(AcceptClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
