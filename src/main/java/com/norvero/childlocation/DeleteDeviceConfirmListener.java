/*
 * Confirm action for a device delete dialog: it dismisses the dialog first, then calls
 * deleteDevice on the DeviceDetailActivity it holds.
 */
package com.norvero.childlocation;

import android.app.Dialog;
import android.view.View;

class DeleteDeviceConfirmListener implements View.OnClickListener {

    final DeviceDetailActivity activity;
    final Dialog dialog;

    DeleteDeviceConfirmListener(DeviceDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();

        activity.deleteDevice();
    }
}
