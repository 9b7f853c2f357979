/*
 * Keeps the SosNumberFragment passed in and forwards every click to its dismiss method, with no
 * other logic or state.
 */
package com.norvero.childlocation.fragment;

import android.view.View;

/**
 * Closes the SosNumberFragment dialog when clicked.
 */
class DismissClickListener implements View.OnClickListener {
    final SosNumberFragment dialog;
    DismissClickListener(SosNumberFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
