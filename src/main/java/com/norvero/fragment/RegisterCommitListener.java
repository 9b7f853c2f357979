/*
 * Click listener that forwards each tap to RegisterFragment.commit and keeps no state.
 */
package com.norvero.fragment;

import android.view.View;

class RegisterCommitListener implements View.OnClickListener {
    final RegisterFragment fragment;

    RegisterCommitListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.commit();
    }
}
