/*
 * Runnable that writes a randomized loading percentage into PlayActivity's loadingText. It only
 * does so while that view's tag still equals the step value this task was built with.
 */
package com.norvero.realtime.activity;

import com.norvero.realtime.widget.view.LoadingTextView;

import java.util.Random;

class PlayProgressTask implements Runnable {
    private final PlayActivity activity;
    private final int tag;

    PlayProgressTask(PlayActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (activity.loadingText != null) {
            Integer i = (Integer) activity.loadingText.getTag();
            // only update while the loading view is still at this step
            if (i != null && i == tag) {
                Random random = new Random();
                LoadingTextView view = activity.loadingText;
                // The shown value is tag plus 0 to 19. For example, tag 40 shows anything from 40%
                // to 59%.
                view.setText((random.nextInt(20) + tag) + "%");
            }
        }
    }
}
