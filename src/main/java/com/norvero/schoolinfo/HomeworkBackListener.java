/*
 * Click handler that delegates to the homework activity's onBackPressed(), so its own back
 * handling runs rather than a plain finish().
 */
package com.norvero.schoolinfo;

import android.view.View;

class HomeworkBackListener implements View.OnClickListener {

    final HomeworkActivity activity;

    HomeworkBackListener(HomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
