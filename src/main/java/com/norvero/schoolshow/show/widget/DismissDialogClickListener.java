/*
 * Click handler that only closes the given dialog, with no other effect.
 */
package com.norvero.schoolshow.show.widget;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final ShowListAdapter owner;
    final Dialog dialog;

    DismissDialogClickListener(ShowListAdapter owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
