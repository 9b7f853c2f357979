/*
 * Click listener for the title bar's right button; it starts submission by calling the owning
 * fragment's commit.
 */
package com.norvero.childlocation.fragment;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final SendAlarmInfoFragment owner;

    SubmitClickListener(SendAlarmInfoFragment ownerFragment) {
        owner = ownerFragment;
    }

    @Override
    public void onClick(View v) {
        owner.commit();
    }
}
