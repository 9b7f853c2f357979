/*
 * Click handler that closes its InfoReadingDetailActivity with finish() when the bound view is
 * tapped; it keeps no other state.
 */
package com.norvero.schoolinfo;

import android.view.View;

class InfoReadingFinishListener implements View.OnClickListener {

    final InfoReadingDetailActivity activity;

    InfoReadingFinishListener(InfoReadingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
