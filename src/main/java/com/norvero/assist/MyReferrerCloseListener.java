/*
 * Click listener that finishes the given MyReferrerActivity whenever the view it is registered on
 * is clicked.
 */
package com.norvero.assist;

import android.view.View;

class MyReferrerCloseListener implements View.OnClickListener {
    final MyReferrerActivity activity;

    MyReferrerCloseListener(MyReferrerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
