/*
 * Click listener that acts as Back for VerifyInviteCodeFragment's host activity. It does nothing
 * while getActivity returns null.
 */
package com.norvero.fragment;

import android.view.View;

class VerifyInviteBackListener implements View.OnClickListener {
    final VerifyInviteCodeFragment fragment;

    VerifyInviteBackListener(VerifyInviteCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
