/*
 * Cancel-style click handler that only dismisses the dialog it was built with and leaves the
 * activity as it is.
 */
package com.norvero.childlocation;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final DeviceDetailActivity activity;
    final Dialog dialog;

    DialogDismissListener(DeviceDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
