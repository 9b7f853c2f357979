/*
 * Click listener that finishes the given MyPointActivity when its view is clicked, whichever view
 * that is.
 */
package com.norvero.assist;

import android.view.View;

class MyPointCloseListener implements View.OnClickListener {
    final MyPointActivity activity;

    MyPointCloseListener(MyPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
