/*
 * Shows an ad page in a WebView, loaded from the "url" extra, and lets the user open the product
 * detail screen for the "product_id" extra the screen was started with. onCreate reads both extras
 * before it builds the title bar and the WebView, so buyNow depends on productId having been set
 * there. Back key presses step through the WebView history before closing the screen, and
 * onDestroy tears the WebView down.
 */
package com.norvero.schoolmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.common.base.BaseActivity;
import com.common.widget.view.TitleView;

public class AdDetailActivity extends BaseActivity {
    private static final String TAG = AdDetailActivity.class.getSimpleName();

    private WebView webView;
    private String productId;

    private void initTitleView() {
        TitleView titleView = (TitleView) findViewById(AppResources.IdResources.title_view);
        titleView.setTitle(AppResources.StringResources.product_detail);
        titleView.setRightVisibility(View.INVISIBLE);
        titleView.setLeftListener(new AdDetailBackListener(this));
    }

    /**
     * Passes on the productId read in onCreate as it stands; if the starting intent had no
     * "product_id" extra, null is sent to the product detail screen.
     */
    public void buyNow(View view) {
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("product_id", productId);
            startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutResources.activity_ad_detail);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        productId = intent.getStringExtra("product_id");

        initTitleView();

        webView = (WebView) findViewById(AppResources.IdResources.web_view);
        webView.setWebViewClient(new AdDetailWebViewClient(this));

        WebSettings webset = webView.getSettings();
        // With a wide viewport and overview mode, the page lays out at its declared width and is
        // zoomed out to fit the screen.
        webset.setUseWideViewPort(true);
        webset.setLoadWithOverviewMode(true);
        webset.setJavaScriptEnabled(true);
        webset.setBuiltInZoomControls(true);
        webset.setSupportZoom(false);
        webView.requestFocusFromTouch();
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Child views are removed and the WebView is destroyed before super.onDestroy. The field
        // is then nulled so the activity no longer holds the view.
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates inside the web page first, otherwise closes the screen
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                // With no history left, finish() runs, and the event still falls through to the
                // superclass handler below.
                this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
