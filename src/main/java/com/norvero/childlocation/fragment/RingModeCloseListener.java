/*
 * Dismisses the ring-mode dialog on click; RingModeDialogFragment attaches it to its title view's
 * left button.
 */
package com.norvero.childlocation.fragment;

import android.view.View;

class RingModeCloseListener implements View.OnClickListener {
    final RingModeDialogFragment fragment;

    RingModeCloseListener(RingModeDialogFragment fn) {
        fragment = fn;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
