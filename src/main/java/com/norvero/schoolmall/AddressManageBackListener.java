/*
 * Finishes the address-management activity it holds whenever the attached view is clicked, which
 * closes that screen.
 */
package com.norvero.schoolmall;

import android.view.View;

class AddressManageBackListener implements View.OnClickListener {
    final AddressManageActivity activity;

    AddressManageBackListener(final AddressManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
