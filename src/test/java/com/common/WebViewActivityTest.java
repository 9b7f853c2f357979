/*
 * Checks that WebViewActivity loads the "url" extra, shows the "title" extra, and enables
 * JavaScript. Links followed on a page stay in the same WebView. The back key walks back through
 * history and finishes the activity only when there is none. ShadowWebView records the loads and
 * goBack calls, so the test asserts on those records.
 */
package com.common;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void showsThePageKeepsLinksInsideAndBackGoesBackAPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://127.0.0.1:1/about.html").putExtra("title", "关于我们");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://127.0.0.1:1/about.html", shadow.getLastLoadedUrl());
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // A link followed on the page loads in this view, not in another app.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:1/news.html"));
        assertEquals("http://127.0.0.1:1/news.html", shadow.getLastLoadedUrl());
        // No intent is started for the link, so no other app is asked to open it.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);

        // Back steps back a page while there is history, then leaves.
        shadow.setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadow.setCanGoBack(false);
        // With no history, the same key finishes the activity instead.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
