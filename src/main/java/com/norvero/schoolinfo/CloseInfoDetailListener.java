/*
 * Click handler that calls onBackPressed() rather than finish(), so the detail activity's own back
 * handling runs.
 */
package com.norvero.schoolinfo;

import android.view.View;

class CloseInfoDetailListener implements View.OnClickListener {

    final InfoDetailActivity activity;


    CloseInfoDetailListener(InfoDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
