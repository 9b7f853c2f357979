/*
 * Opens the product detail screen for the clicked view, using the view's tag as the product id; a
 * tag that is not a String makes the cast throw ClassCastException.
 */
package com.norvero.schoolmall;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final MallEntryActivity activity;

    TagClickListener( MallEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String productId = (String) v.getTag();
        MallEntryActivity.startProductDetail(activity, productId);
    }
}
