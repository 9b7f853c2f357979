/*
 * Click handler that closes its WhiteListFragment dialog; bindViews installs it as the title bar's
 * left-button listener.
 */
package com.norvero.childlocation.fragment;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final WhiteListFragment fragment;
    CancelClickListener(WhiteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.dismiss();
    }
}
