/*
 * Forwards each click to commit on the SetNoDisturbActivity given at construction, where the work
 * is done.
 */
package com.norvero.childlocation;

import android.view.View;

class SetNoDisturbCommitListener implements View.OnClickListener {

    final SetNoDisturbActivity activity;

    SetNoDisturbCommitListener(SetNoDisturbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.commit();
    }
}
