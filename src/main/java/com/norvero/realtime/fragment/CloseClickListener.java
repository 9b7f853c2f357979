/*
 * Click handler that finishes the activity hosting the given live fragment, which closes that
 * whole screen.
 */
package com.norvero.realtime.fragment;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final MainLiveFragment f;

    CloseClickListener(MainLiveFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.getActivity().finish();
    }
}
