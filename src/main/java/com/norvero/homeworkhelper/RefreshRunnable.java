/*
 * Runs the host ProblemListFragment's refresh when executed, for example after being posted to a
 * handler.
 */
package com.norvero.homeworkhelper;

import com.norvero.homeworkhelper.fragment.ProblemListFragment;

class RefreshRunnable implements Runnable {
    final ProblemListFragment host;
    RefreshRunnable(ProblemListFragment hostVal) {
        host = hostVal;
    }
    @Override
    public void run() {
        host.refresh();
    }
}
