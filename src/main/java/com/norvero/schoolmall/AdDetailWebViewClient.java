/*
 * Keeps links clicked in the ad detail WebView loading in that same view, by loading each URL
 * there and returning true.
 */
package com.norvero.schoolmall;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdDetailWebViewClient extends WebViewClient {

    final AdDetailActivity activity;

    AdDetailWebViewClient(AdDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
