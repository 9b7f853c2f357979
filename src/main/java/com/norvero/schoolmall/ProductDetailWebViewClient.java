/*
 * Keeps link navigation inside the product detail WebView by loading each requested URL into the
 * same view and returning true to mark it handled.
 */
package com.norvero.schoolmall;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProductDetailWebViewClient extends WebViewClient {
    final ProductDetailActivity activity;

    ProductDetailWebViewClient(final ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
