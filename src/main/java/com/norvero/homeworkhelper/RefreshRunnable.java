package com.norvero.homeworkhelper;

class RefreshRunnable implements Runnable {
    final AccountFragment host;
    RefreshRunnable(AccountFragment hostVal) {
        host = hostVal;
    }
    @Override
    public void run() {
        // Runs the host activity's refresh. This is the same action as ReloadRunnable.
        host.activity.refresh();
    }
}
