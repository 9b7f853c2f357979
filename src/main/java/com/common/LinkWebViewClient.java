/*
 * WebView client that keeps every link inside the same WebView.
 */
package com.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LinkWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    LinkWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells WebView the load is already handled, so no other app is asked to
        // open the link.
        return true;
    }
}
