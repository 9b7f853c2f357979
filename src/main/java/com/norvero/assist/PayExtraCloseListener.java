/*
 * Click listener that finishes the given PayExtraActivity when its view is clicked.
 */
package com.norvero.assist;

import android.view.View;

class PayExtraCloseListener implements View.OnClickListener {
    final PayExtraActivity activity;

    PayExtraCloseListener(PayExtraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
