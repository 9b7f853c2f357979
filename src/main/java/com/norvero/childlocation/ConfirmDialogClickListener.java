/*
 * Holds the location activity and the dialog whose button it serves. The dialog is closed before
 * loadBanner runs, so it is off screen while that work starts.
 */
package com.norvero.childlocation;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog, then calls loadBanner on the location screen.
 */
class ConfirmDialogClickListener implements View.OnClickListener {
    private final LocationActivity locationActivity;
    private final Dialog dialog;

    ConfirmDialogClickListener(LocationActivity locationActivity, Dialog dialog) {
        this.locationActivity = locationActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        locationActivity.loadBanner();
    }
}
