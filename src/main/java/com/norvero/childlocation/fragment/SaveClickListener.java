/*
 * Forwards clicks from the title bar's right button to WhiteListFragment.saveWhiteList, which
 * validates the inputs and posts them.
 */
package com.norvero.childlocation.fragment;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final WhiteListFragment fragment;
    SaveClickListener(WhiteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.saveWhiteList();
    }
}
