/*
 * Finishes the product detail activity it holds whenever the attached view is clicked, which
 * closes that screen.
 */
package com.norvero.schoolmall;

import android.view.View;

class ProductDetailBackListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    ProductDetailBackListener(final ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
