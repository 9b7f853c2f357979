/*
 * Reveals MyQuestionListFragment's list after showState's 300 ms delay, dismissing the loading
 * dialog and hiding the error layout first.
 */
package com.norvero.homeworkhelper.fragment;

import android.view.View;

class ShowListRunnable implements Runnable {
    final MyQuestionListFragment fragment;

    ShowListRunnable(MyQuestionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideLoading();
        fragment.errorLayout.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.VISIBLE);
    }
}
