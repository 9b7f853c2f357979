/*
 * Confirm-button handler for a dialog on the order detail screen. It closes the dialog first, then
 * asks the activity to reset the stored order's status with the stored action type and an empty
 * third argument.
 */
package com.norvero.schoolmall;

import android.app.Dialog;
import android.view.View;

class OrderDetailConfirmListener implements View.OnClickListener {

    final OrderDetailActivity activity;
    final Dialog dialog;
    final String orderId;
    final String actionType;

    OrderDetailConfirmListener(OrderDetailActivity activity, Dialog dialog, String orderId, String actionType) {
        this.activity = activity;
        this.dialog = dialog;
        this.orderId = orderId;
        this.actionType = actionType;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.resetOrderStatus(orderId, actionType, "");
    }
}
