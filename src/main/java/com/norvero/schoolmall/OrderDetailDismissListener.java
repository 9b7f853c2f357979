/*
 * Cancel-button handler for a dialog on the order detail screen. Clicking only dismisses the held
 * dialog and does nothing else.
 */
package com.norvero.schoolmall;

import android.app.Dialog;
import android.view.View;

class OrderDetailDismissListener implements View.OnClickListener {

    final OrderDetailActivity activity;
    final Dialog dialog;

    OrderDetailDismissListener(OrderDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
