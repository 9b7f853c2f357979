/*
 * Closes the MyMallActivity it was built with when any view it is attached to is clicked.
 */
package com.norvero.schoolmall;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final MyMallActivity activity;

    FinishClickListener(MyMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
