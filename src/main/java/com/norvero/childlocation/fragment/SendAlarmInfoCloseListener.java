/*
 * Click listener for the title bar's left button; it closes the alarm message dialog by dismissing
 * its owning fragment.
 */
package com.norvero.childlocation.fragment;

import android.view.View;

class SendAlarmInfoCloseListener implements View.OnClickListener {

    final SendAlarmInfoFragment owner;

    SendAlarmInfoCloseListener(SendAlarmInfoFragment ownerFragment) {
        owner = ownerFragment;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
