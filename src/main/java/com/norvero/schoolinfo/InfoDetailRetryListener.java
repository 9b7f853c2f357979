/*
 * Click handler that asks InfoDetailActivity to show its options dialog again whenever the bound
 * view is tapped.
 */
package com.norvero.schoolinfo;

import android.view.View;

class InfoDetailRetryListener implements View.OnClickListener {

    final InfoDetailActivity activity;

    InfoDetailRetryListener(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showOptionsDialog();
    }
}
