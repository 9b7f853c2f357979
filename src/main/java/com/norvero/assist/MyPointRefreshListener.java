package com.norvero.assist;

import android.view.View;

/**
 * Despite its name, this opens the exchange menu rather than reloading points.
 */
class MyPointRefreshListener implements View.OnClickListener {
    final MyPointActivity activity;

    MyPointRefreshListener(MyPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showExchangeMenu();
    }
}
