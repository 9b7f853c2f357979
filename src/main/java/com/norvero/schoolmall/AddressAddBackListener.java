/*
 * Finishes the address-add activity it holds whenever the attached view is clicked, which closes
 * that screen.
 */
package com.norvero.schoolmall;

import android.view.View;

class AddressAddBackListener implements View.OnClickListener {
    final AddressAddActivity activity;

    AddressAddBackListener(final AddressAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
