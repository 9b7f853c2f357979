/*
 * Click handler that closes the order confirmation screen it holds by calling finish on that
 * activity.
 */
package com.norvero.schoolmall;

import android.view.View;

class OrderConfirmCloseListener implements View.OnClickListener {

    final OrderConfirmActivity activity;

    OrderConfirmCloseListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
