/*
 * Click handler that closes the info screen by calling finish() on the activity given at
 * construction.
 */
package com.norvero.schoolinfo;

import android.view.View;

class CloseInfoListener implements View.OnClickListener {

    final InfoActivity activity;


    CloseInfoListener(InfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
