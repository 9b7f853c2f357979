/*
 * On click, puts ProblemListFragment into its loading state with showState(true, false) and then
 * starts a refreshing load, which the load callback later finishes.
 */
package com.norvero.homeworkhelper.fragment;

import android.view.View;

class ProblemListClickListener implements View.OnClickListener {

    final ProblemListFragment fragment;

    ProblemListClickListener(ProblemListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showState(true, false);
        fragment.loadProblems(true);
    }
}
