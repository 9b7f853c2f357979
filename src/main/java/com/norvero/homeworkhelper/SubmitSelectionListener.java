/*
 * Gathers the home screen's selector choices into a Grade and a Subject, closes the selector
 * dialog and posts a SelectorRunnable carrying both to the UI thread.
 */
package com.norvero.homeworkhelper;

import android.view.View;

import com.norvero.homeworkhelper.entity.Grade;
import com.norvero.homeworkhelper.entity.ProblemSelector;
import com.norvero.homeworkhelper.entity.Subject;

class SubmitSelectionListener implements View.OnClickListener {
    final HelperHomeActivity activity;

    SubmitSelectionListener(HelperHomeActivity activity) {
        this.activity = activity;
    }

    // 提交筛选问题
    @Override
    public void onClick(View v) {
        activity.setTitleArrow(false);
        StringBuilder builder = new StringBuilder();
        Grade grade = new Grade();
        Subject subject = new Subject();
        // For each selector the chosen item is items[selectIndex]. A "grade" selector fills grade,
        // a "subject" selector fills subject, and if two selectors share a type the later one
        // wins. A type with no selector stays as freshly constructed.
        for (ProblemSelector selector : activity.selectedSelectors) {
            builder.append(selector.name).append(" | ").append(selector.items.get(selector.selectIndex).desc).append(" | ");
            if (selector.type.equals("grade")) {
                ProblemSelector.Item item = selector.items.get(selector.selectIndex);
                grade.code = item.code;
                grade.name = item.desc;
            }
            else if (selector.type.equals("subject")) {
                ProblemSelector.Item item = selector.items.get(selector.selectIndex);
                subject.code = item.code;
                subject.name = item.desc;
            }
        }
        // problemDialog may be null, so the dismiss is guarded.
        if (activity.problemDialog != null) {
            activity.problemDialog.dismiss();
        }

        // Called from a click on the UI thread, runOnUiThread runs the SelectorRunnable at once.
        activity.runOnUiThread(activity.new SelectorRunnable(grade, subject));
    }
}
