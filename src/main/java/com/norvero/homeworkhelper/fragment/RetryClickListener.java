/*
 * Retries a failed load in MyQuestionListFragment: a click on its error layout shows the loading
 * state, then reloads with the pull-down flag set.
 */
package com.norvero.homeworkhelper.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final MyQuestionListFragment fragment;

    RetryClickListener(MyQuestionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showState(true/* showLoading */, false/* showError */);
        fragment.loadProblems(true);
    }
}
