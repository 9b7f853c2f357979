/*
 * Click handler that finishes the activity hosting the given MoreFragment, which closes that
 * screen.
 */
package com.norvero.realtime.fragment;

import android.view.View;

class MoreCloseClickListener implements View.OnClickListener {
    final MoreFragment f;

    MoreCloseClickListener(MoreFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.getActivity().finish();
    }
}
