/*
 * TimerTask for PlayActivity that counts idle ticks while either control layout is visible,
 * capping idleTicks at 5. On every run it then posts message code 200 to the activity's handler.
 */
package com.norvero.realtime.activity;

import android.view.View;

import java.util.TimerTask;

class PlayTimerTask extends TimerTask {
    private final PlayActivity activity;

    PlayTimerTask(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // count ticks while the control bars are shown, up to 5
        if (activity.playControlLayout != null && activity.fullOperateLayout != null) {
            if (activity.playControlLayout.getVisibility() == View.VISIBLE
                    || activity.fullOperateLayout.getVisibility() == View.VISIBLE) {
                if (activity.idleTicks < 5) {
                    ++activity.idleTicks;
                }
            }
        }
        // Posted on each run, even when no tick was counted or the layouts are null.
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(200);
        }
    }
}
