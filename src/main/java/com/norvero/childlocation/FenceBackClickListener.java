/*
 * Back-button handler for the fence screen; a click finishes FenceActivity without setting any
 * result.
 */
package com.norvero.childlocation;

import android.view.View;

class FenceBackClickListener implements View.OnClickListener {
    private final FenceActivity fenceActivity;

    FenceBackClickListener(FenceActivity fenceActivity) {
        this.fenceActivity = fenceActivity;
    }

    @Override
    public void onClick(View v) {
        fenceActivity.finish();
    }
}
