/*
 * Click handler on the my-order screen that opens the address management screen. The current
 * screen stays on the back stack beneath it.
 */
package com.norvero.schoolmall;

import android.content.Intent;
import android.view.View;

class MyOrderAddressListener implements View.OnClickListener {

    final MyOrderActivity activity;

    MyOrderAddressListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddressManageActivity.class);
        activity.startActivity(intent);
    }
}
