/*
 * Click listener that turns a click on its view into a call to the exchange activity's
 * onBackPressed, so the view behaves like the back key.
 */
package com.norvero.assist;

import android.view.View;

class ExchangeBackListener implements View.OnClickListener {
    final ExchangeActivity activity;

    ExchangeBackListener(ExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
