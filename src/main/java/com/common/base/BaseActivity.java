/*
 * Base activity that registers itself with BaseApp on create and unregisters on destroy. When
 * destroyed, it also cancels every HTTP request that a subclass registered through addHttpHandler.
 * On pause and resume it hands b_2 the page name from getPageName and the activity itself.
 */
package com.common.base;

import android.app.Activity;
import android.os.Bundle;

import com.b.a.b_2;
import com.common.util.ToastHelper;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {

    private List<HttpHandler> httpHandlers;
    private ToastHelper requestManager;

    /**
     * The list is created on the first add, so an activity that never registers a handler keeps it
     * null and onDestroy skips the cancel loop.
     */
    protected void addHttpHandler(HttpHandler httpHandler) {
        if (httpHandlers == null) {
            httpHandlers = new ArrayList<HttpHandler>();
        }
        httpHandlers.add(httpHandler);
    }

    /**
     * Built once per activity, with this activity as its context, and reused on later calls.
     */
    public ToastHelper getRequestManager() {
        if (requestManager == null) {
            requestManager = new ToastHelper(this);
        }
        return requestManager;
    }

    /*** 页面页面标识 */
    protected String getPageName() {
        // Subclasses override this to supply the name passed to b_2; the default is an empty
        // string.
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (httpHandlers != null) {
            for (HttpHandler handler : httpHandlers) {
                // Handlers that are already cancelled are skipped; the list is then cleared and
                // dropped.
                if (!handler.isCancelled()) {
                    handler.cancel();
                }
            }
            httpHandlers.clear();
            httpHandlers = null;
        }
        BaseApp.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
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
