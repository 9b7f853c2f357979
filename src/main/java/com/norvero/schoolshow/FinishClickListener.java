/*
 * Handles a click on the bound view by calling finish on PersonalShowListActivity.
 */
package com.norvero.schoolshow;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final PersonalShowListActivity activity;

    FinishClickListener(PersonalShowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
