/*
 * Keeps the SosNumberFragment passed in and forwards every click straight to its commit method,
 * with no checks of its own.
 */
package com.norvero.childlocation.fragment;

import android.view.View;

/**
 * Starts SosNumberFragment's commit when clicked.
 */
class CommitClickListener implements View.OnClickListener {
    final SosNumberFragment dialog;

    CommitClickListener(SosNumberFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.commit();
    }
}
