/*
 * Calls showExchangeMenu on the given MyPointActivity for any click, and the clicked view argument
 * is ignored.
 */
package com.norvero.assist;

import android.view.View;

/**
 * Opens the exchange menu.
 */
class ExchangeMenuClickListener implements View.OnClickListener {
    final MyPointActivity activity;

    ExchangeMenuClickListener(MyPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showExchangeMenu();
    }
}
