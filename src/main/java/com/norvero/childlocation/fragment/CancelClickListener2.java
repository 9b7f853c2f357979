package com.norvero.childlocation.fragment;

import android.view.View;

/**
 * Title bar back action that closes the ringtone dialog.
 */
class CancelClickListener2 implements View.OnClickListener {

    final SelectRingtoneFragment owner;

    CancelClickListener2(SelectRingtoneFragment ownerFragment) {
        owner = ownerFragment;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
