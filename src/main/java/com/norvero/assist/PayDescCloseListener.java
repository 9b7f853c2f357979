/*
 * Click listener that finishes the given PayDescActivity when its view is clicked.
 */
package com.norvero.assist;

import android.view.View;

class PayDescCloseListener implements View.OnClickListener {
    final PayDescActivity activity;

    PayDescCloseListener(PayDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
