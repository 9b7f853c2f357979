/*
 * Click handler that closes the my-order screen it was created with by finishing that activity.
 */
package com.norvero.schoolmall;

import android.view.View;

class MyOrderCloseListener implements View.OnClickListener {

    final MyOrderActivity activity;

    MyOrderCloseListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
