/*
 * Button handler that only closes the dialog it was built with and takes no other action on the
 * location screen.
 */
package com.norvero.childlocation;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    private final LocationActivity locationActivity;
    private final Dialog dialog;

    DismissDialogClickListener(LocationActivity locationActivity, Dialog dialog) {
        this.locationActivity = locationActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
