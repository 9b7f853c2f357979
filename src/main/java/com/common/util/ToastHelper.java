package com.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short toasts for one screen, from a string resource or a plain text; the several method
 * names the screens call all do the same. It also runs a task on the main thread after a delay.
 */
public class ToastHelper {
    private Context context;
    private Handler handler;

    public ToastHelper(Context context) {
        this.context = context;
        // Bound to the main looper, so hold() runs its action on the main thread whichever thread
        // calls it.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void show(int resId) {
        // getString throws Resources.NotFoundException for an unknown resId.
        show(context.getString(resId));
    }

    public void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void showRes(int resId) {
        show(resId);
    }

    public void showText(String text) {
        show(text);
    }

    public void showTextRes(int resId) {
        show(resId);
    }

    public void showMessage(int resId) {
        show(resId);
    }

    public void showMessage(String text) {
        show(text);
    }

    public void showToast(int resId) {
        show(resId);
    }

    public void showToast(String text) {
        show(text);
    }

    public void showToastRes(int resId) {
        show(resId);
    }

    public void toast(int resId) {
        show(resId);
    }

    /**
     * Runs the action on the main thread after delayMillis.
     */
    public void hold(Runnable action, long delayMillis) {
        // Nothing in this class removes a posted action, so it still runs after the delay unless
        // the handler's callbacks are removed.
        handler.postDelayed(action, delayMillis);
    }
}
