/*
 * Runnable that hands a stored index to DiscussionActivity.callUpdateVolumeIcon when run, so the
 * update can be posted for later.
 */
package com.norvero.homeworkhelper;

class DiscussionIndexRunnable implements Runnable {

    final DiscussionActivity activity;
    final int index;

    DiscussionIndexRunnable(DiscussionActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        DiscussionActivity.callUpdateVolumeIcon(activity, index);
    }
}
