/*
 * Click handler for the confirm-received dialog: closes it, then asks MyOrderFragment to change
 * the order to the given status with an empty reason.
 */
package com.norvero.schoolmall.fragment;

import android.app.Dialog;
import android.view.View;

class ConfirmReceivedListener implements View.OnClickListener {
    final MyOrderFragment fragment;
    final Dialog dialog;
    /**
     * Target status passed in from showConfirmDialog, which onStatusChange calls only for 07.
     */
    final String orderId;
    final String status;

    ConfirmReceivedListener(MyOrderFragment fragment, Dialog dialog,
                            final String orderId, final String status) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.orderId = orderId;
        this.status = status;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.resetOrderStatus(orderId, status, "");
    }
}
