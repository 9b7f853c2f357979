/*
 * When executed, calls refresh on the host ProblemListFragment, the same action RefreshRunnable
 * performs.
 */
package com.norvero.homeworkhelper;

import com.norvero.homeworkhelper.fragment.ProblemListFragment;

class ReloadRunnable implements Runnable {
    final ProblemListFragment host;
    ReloadRunnable(ProblemListFragment hostVal) {
        host = hostVal;
    }
    @Override
    public void run() {
        host.refresh();
    }
}
