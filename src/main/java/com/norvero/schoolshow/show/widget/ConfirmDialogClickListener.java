/*
 * Click handler for a dialog's confirm button. It closes the dialog first, then asks the owning
 * ShowListAdapter to delete the show identified by the stored text.
 */
package com.norvero.schoolshow.show.widget;

import android.app.Dialog;
import android.view.View;

class ConfirmDialogClickListener implements View.OnClickListener {
    final ShowListAdapter owner;
    final Dialog dialog;
    final String text;

    ConfirmDialogClickListener(ShowListAdapter owner, Dialog dialog, String text) {
        this.owner = owner;
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.deleteShow(text);
    }
}
