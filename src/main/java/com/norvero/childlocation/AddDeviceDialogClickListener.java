/*
 * Click handler for a dialog button that closes the dialog first and then calls addDevice on the
 * location activity, so the dialog is off screen before that work begins.
 */
package com.norvero.childlocation;

import android.app.Dialog;
import android.view.View;

class AddDeviceDialogClickListener implements View.OnClickListener {
    private final LocationActivity locationActivity;
    private final Dialog dialog;

    AddDeviceDialogClickListener(LocationActivity locationActivity, Dialog dialog) {
        this.locationActivity = locationActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        locationActivity.addDevice();
    }
}
