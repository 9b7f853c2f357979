package com.norvero.homeworkhelper;

class ReloadRunnable implements Runnable {
    final AccountFragment host;
    ReloadRunnable(AccountFragment hostVal) {
        host = hostVal;
    }
    @Override
    public void run() {
        // Same as RefreshRunnable, it calls the host activity's refresh.
        host.activity.refresh();
    }
}
