/*
 * Click listener that acts as Back for RegisterFragment's host activity. It does nothing while
 * getActivity returns null.
 */
package com.norvero.fragment;

import android.view.View;

class RegisterBackListener implements View.OnClickListener {
    final RegisterFragment fragment;

    RegisterBackListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
