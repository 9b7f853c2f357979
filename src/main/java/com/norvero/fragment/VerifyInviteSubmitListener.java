/*
 * Click listener that forwards each tap to VerifyInviteCodeFragment.checkAndVerify and keeps no
 * state of its own.
 */
package com.norvero.fragment;

import android.view.View;

class VerifyInviteSubmitListener implements View.OnClickListener {
    final VerifyInviteCodeFragment fragment;

    VerifyInviteSubmitListener(VerifyInviteCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.checkAndVerify();
    }
}
