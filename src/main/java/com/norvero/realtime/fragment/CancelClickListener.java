/*
 * Click handler that closes the filter dialog without reporting any selection to its listener.
 */
package com.norvero.realtime.fragment;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final FilterDialogFragment f;

    CancelClickListener(FilterDialogFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.dismiss();
    }
}
