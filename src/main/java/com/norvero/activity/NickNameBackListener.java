/*
 * Back click handler that finishes the nickname screen without setting a result, leaving the
 * caller's default cancelled result.
 */
package com.norvero.activity;

import android.view.View;

class NickNameBackListener implements View.OnClickListener {

    private final NickNameActivity activity;

    NickNameBackListener(NickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
