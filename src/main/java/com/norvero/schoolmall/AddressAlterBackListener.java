/*
 * Finishes the address-edit activity it holds whenever the attached view is clicked, which closes
 * the screen.
 */
package com.norvero.schoolmall;

import android.view.View;

class AddressAlterBackListener implements View.OnClickListener {
    final AddressAlterActivity activity;

    AddressAlterBackListener(final AddressAlterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
