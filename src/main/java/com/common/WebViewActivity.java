/*
 * Shows the page at the Intent's "url" extra in a WebView, titled from the "title" extra. Links
 * open in the same view through LinkWebViewClient, and the back key steps back through the page
 * history before it closes the screen.
 */
package com.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.common.base.BaseActivity;
import com.common.util.Logger;
import com.common.widget.view.TitleView;

public class WebViewActivity extends BaseActivity  {
    private WebView webView;

    private String title;

    private static final String TAG = WebViewActivity.class.getSimpleName();


    @Override
    protected String getPageName() {
        // The title also names the page, falling back to "unknown" when the extra is missing or
        // empty.
        return TextUtils.isEmpty(title) ? "unknown" : title;
    }


    public void initTitleBar(){
        TitleView mTitleView = (TitleView) findViewById(R.id.titleWeb);
        mTitleView.setTitle(title);
        mTitleView.setLeftListener(new WebBackClickListener(this));
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.webView);
        title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        Logger.debug(TAG, url);
        initTitleBar();
        webView.loadUrl(url);
        WebSettings ws = webView.getSettings();
        // Wide viewport with overview mode fits pages laid out for wider screens into the view's
        // width.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptEnabled(true);
        // Cached content is used whenever present, even if stale, and the network only when
        // nothing is cached.
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new LinkWebViewClient(this));
    }

    @Override
    protected void onDestroy() {
        // Child views are removed before destroy, and the reference is dropped afterwards.
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back goes to the previous page while history exists; with none it finishes, then
            // still passes the key on to the default handling.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
