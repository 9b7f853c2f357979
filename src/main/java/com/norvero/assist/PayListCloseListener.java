/*
 * Click listener that finishes the given PayListActivity when its view is clicked.
 */
package com.norvero.assist;

import android.view.View;

class PayListCloseListener implements View.OnClickListener {
    final PayListActivity activity;

    PayListCloseListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
