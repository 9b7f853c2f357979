/*
 * Click listener that finishes the given MySubReferrerActivity whenever the view it is registered
 * on is clicked.
 */
package com.norvero.assist;

import android.view.View;

class MySubReferrerCloseListener implements View.OnClickListener {
    final MySubReferrerActivity activity;

    MySubReferrerCloseListener(MySubReferrerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
