/*
 * Click handler that runs the activity's onBackPressed, so an on-screen back button takes the same
 * path as the system back key.
 */
package com.norvero.homeworkhelper;

import android.view.View;

class RechargeListBackListener implements View.OnClickListener {

    final RechargeListActivity activity;

    RechargeListBackListener(RechargeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
