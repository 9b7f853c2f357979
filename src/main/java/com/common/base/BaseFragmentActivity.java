/*
 * FragmentActivity counterpart of BaseActivity. It registers with BaseApp on create, and on
 * destroy cancels registered HTTP requests and unregisters. On resume and pause it calls b_2 with
 * the page name and itself. Unlike BaseActivity, a subclass can switch those b_2 calls off with
 * setSyncEnabled.
 */
package com.common.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.b.a.b_2;
import com.common.util.ToastHelper;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类，各个Activity继承此类
 */
public class BaseFragmentActivity extends FragmentActivity {

    private List<HttpHandler> httpHandlers;
    private ToastHelper requestManager;
    /**
     * When false, onPause and onResume skip both b_2 calls; defaults to true.
     */
    private boolean syncEnabled=true;

    protected void addHttpHandler(HttpHandler httpHandler) {
        if (httpHandlers == null) {
            httpHandlers = new ArrayList<HttpHandler>();
        }
        httpHandlers.add(httpHandler);
    }

    protected void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }

    /*** 页面页面标识 */
    protected String getPageName() {
        return "";
    }

    /**
     * Created once with this activity as its context and then reused.
     */
    public ToastHelper getRequestManager() {
        if (requestManager == null) {
            requestManager = new ToastHelper(this);
        }
        return requestManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before BaseApp.removeActivity and super.onDestroy run.
        if (httpHandlers != null) {
            for (HttpHandler handler : httpHandlers) {
                if (!handler.isCancelled()) {
                    handler.cancel();
                }
            }
            httpHandlers.clear();
            httpHandlers = null;
        }
        // removeActivity also calls finish on this activity and drops it from BaseApp's list.
        BaseApp.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (syncEnabled) {
            b_2.b(getPageName());
            b_2.a(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (syncEnabled) {
            b_2.a(getPageName());
            b_2.b(this);
        }
    }

}
