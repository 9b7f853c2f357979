/*
 * Click handler that closes the homework reading detail screen by calling finish() on the activity
 * it holds.
 */
package com.norvero.schoolinfo;

import android.view.View;

class CloseReadingDetailListener implements View.OnClickListener {

    final HomeworkReadingDetailActivity activity;


    CloseReadingDetailListener(HomeworkReadingDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
