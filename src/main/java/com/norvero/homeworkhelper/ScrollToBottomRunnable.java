/*
 * Selects the last list row, or row 0 when the adapter is empty, so the chat shows its newest
 * entry; with 5 rows it selects index 4.
 */
package com.norvero.homeworkhelper;

import android.widget.ListView;

class ScrollToBottomRunnable implements Runnable {
    final DiscussionActivity activity;

    ScrollToBottomRunnable(DiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ListView listView = (ListView) activity.listView.getRefreshableView();
        listView.setSelection(activity.adapter.getCount() > 0 ? activity.adapter.getCount() - 1 : 0);
    }
}
