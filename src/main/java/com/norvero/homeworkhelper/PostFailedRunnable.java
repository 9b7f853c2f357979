package com.norvero.homeworkhelper;

class PostFailedRunnable implements Runnable {
    final AccountFragment host;
    PostFailedRunnable(AccountFragment hostVal) {
        host = hostVal;
    }
    @Override
    public void run() {
        // Tells the user that posting failed, using the activity's toast helper.
        host.activity.toastHelper.showTextRes(AppResources.Str.post_failed);
    }
}
