/*
 * Click handler that finishes the order detail activity it was given, closing that screen when
 * clicked.
 */
package com.norvero.schoolmall;

import android.view.View;

class OrderDetailCloseListener implements View.OnClickListener {

    final OrderDetailActivity activity;


    OrderDetailCloseListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
