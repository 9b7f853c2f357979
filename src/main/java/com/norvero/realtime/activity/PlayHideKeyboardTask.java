/*
 * Runnable that hides the soft keyboard for PlayActivity's window, using the surface view's window
 * token.
 */
package com.norvero.realtime.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class PlayHideKeyboardTask implements Runnable {
    private final PlayActivity activity;

    PlayHideKeyboardTask(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // Skipped when surfaceView is null, because no view is then available to supply a window
        // token.
        if (activity.surfaceView != null) {
            InputMethodManager m = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(activity.surfaceView.getWindowToken(), 0);
        }
    }
}
