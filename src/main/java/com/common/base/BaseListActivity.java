/*
 * ListActivity base that registers with BaseApp on create and cancels any HTTP handlers in its
 * list on destroy. On resume and pause it passes its page name and itself to b_2.
 */
package com.common.base;

import android.app.ListActivity;
import android.os.Bundle;

import com.b.a.b_2;
import com.lidroid.xutils.http.HttpHandler;

import java.util.List;

public class BaseListActivity extends ListActivity {

    private List<HttpHandler> httpHandlers;

    /*** 页面页面标识 */
    protected String getPageName() {
        // Default page name handed to b_2; subclasses override it.
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null list means there is nothing to cancel.
        if (httpHandlers != null) {
            for (HttpHandler handler : httpHandlers) {
                if (!handler.isCancelled()) {
                    handler.cancel();
                }
            }
            httpHandlers.clear();
            httpHandlers = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On pause the page name goes to b_2 before the activity; onResume uses the reverse order.
        b_2.b(getPageName());
        b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.a(getPageName());
        b_2.b(this);
    }
}
