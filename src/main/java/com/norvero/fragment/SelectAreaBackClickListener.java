/*
 * Forwards a tap to the host activity's back handling. It does nothing when the fragment is no
 * longer attached to an activity.
 */
package com.norvero.fragment;

import android.view.View;

class SelectAreaBackClickListener implements View.OnClickListener {
    final SelectAreaFragment fragment;

    SelectAreaBackClickListener(SelectAreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }
}
