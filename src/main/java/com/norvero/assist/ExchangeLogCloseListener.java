/*
 * Click listener that finishes the given ExchangeLogActivity whenever the view it is attached to
 * is clicked.
 */
package com.norvero.assist;

import android.view.View;

class ExchangeLogCloseListener implements View.OnClickListener {
    final ExchangeLogActivity activity;

    ExchangeLogCloseListener(ExchangeLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
