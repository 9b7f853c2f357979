/*
 * Base fragment that builds a ToastHelper on its host activity when first asked and cancels
 * registered HTTP requests when its view is destroyed. On resume and pause it passes its page name
 * to b_2, unless a subclass has switched that off with setSyncEnabled.
 */
package com.common.base;

import android.support.v4.app.Fragment;

import com.b.a.b_2;
import com.common.util.Logger;
import com.common.util.ToastHelper;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment基类，各个Fragment继承此类
 */
public class BaseFragment extends Fragment {
    private List<HttpHandler> httpHandlers;
    private ToastHelper requestManager;
    /**
     * Defaults to true; when false, onPause and onResume skip the b_2 call but still log.
     */
    private boolean syncEnabled = true;

    /**
     * getActivity() is read on the first call, so that call must happen while the fragment is
     * attached; the helper is then cached.
     */
    public ToastHelper getRequestManager() {
        if (requestManager == null) {
            requestManager = new ToastHelper(getActivity());
        }
        return requestManager;
    }

    /**
     * getToast and getToastHelper both return the same cached instance as getRequestManager.
     */
    public ToastHelper getToast() {
        return getRequestManager();
    }

    public ToastHelper getToastHelper() {
        return getRequestManager();
    }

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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling in onDestroyView rather than onDestroy ends view-bound requests together with
        // the view, even when the fragment instance itself is kept.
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
    public void onPause() {
        super.onPause();
        // Logged whether or not syncEnabled is set.
        Logger.log("BaseFragment", "onPause getSimpleName()=" + getPageName());
        if (syncEnabled) {
            b_2.b(getPageName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("BaseFragment", "onResume getSimpleName()=" + getPageName());
        if (syncEnabled) {
            b_2.a(getPageName());
        }
    }
}
