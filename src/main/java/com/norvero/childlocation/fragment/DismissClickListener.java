package com.norvero.childlocation.fragment;

import android.view.View;

/**
 * Closes the AccountFragment dialog when clicked.
 */
class DismissClickListener implements View.OnClickListener {
    final AccountFragment dialog;
    DismissClickListener(AccountFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
