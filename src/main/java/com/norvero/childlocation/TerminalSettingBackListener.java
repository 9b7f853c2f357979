/*
 * Back-button handler that closes the TerminalSettingActivity it holds by finishing it, whatever
 * view was clicked.
 */
package com.norvero.childlocation;

import android.view.View;

class TerminalSettingBackListener implements View.OnClickListener {

    final TerminalSettingActivity activity;

    TerminalSettingBackListener(TerminalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
