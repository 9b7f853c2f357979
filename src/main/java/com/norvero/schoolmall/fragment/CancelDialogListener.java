/*
 * Click handler that closes the confirm-received dialog without changing the order.
 */
package com.norvero.schoolmall.fragment;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final MyOrderFragment fragment;
    final Dialog dialog;

    CancelDialogListener(MyOrderFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
