/*
 * Forwards a tap to the host activity's back handling. It does nothing when the fragment is no
 * longer attached to an activity.
 */
package com.norvero.fragment;

import android.view.View;

class SelectIdentityBackClickListener implements View.OnClickListener {
    final SelectIdentityFragment fragment;

    SelectIdentityBackClickListener(SelectIdentityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
