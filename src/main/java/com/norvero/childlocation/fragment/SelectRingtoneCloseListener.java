/*
 * Click listener for the title bar's left button; it closes the ringtone picker by dismissing its
 * owning fragment.
 */
package com.norvero.childlocation.fragment;

import android.view.View;

class SelectRingtoneCloseListener implements View.OnClickListener {

    final SelectRingtoneFragment owner;

    SelectRingtoneCloseListener(SelectRingtoneFragment ownerFragment) {
        owner = ownerFragment;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
