/*
 * Restores ProblemListFragment's normal content view: it hides the loading indicator first, then
 * hides the error layout and shows the list. Either view is skipped while its field is still null.
 */
package com.norvero.homeworkhelper.fragment;

import android.view.View;

class ProblemListVisibilityRunnable implements Runnable {

    final ProblemListFragment fragment;

    ProblemListVisibilityRunnable(ProblemListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        fragment.hideLoading();

        if (fragment.errorLayout != null) {
            fragment.errorLayout.setVisibility(View.GONE);
        }

        if (fragment.listView != null) {
            fragment.listView.setVisibility(View.VISIBLE);
        }
    }
}
