package com.norvero.childlocation.fragment;

import android.view.View;

/**
 * Starts AccountFragment's commit when clicked.
 */
class CommitClickListener implements View.OnClickListener {
    final AccountFragment dialog;

    CommitClickListener(AccountFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.commit();
    }
}
