/*
 * Click handler bound to one Dialog at construction. A click dismisses that dialog and leaves
 * PostProblemActivity's state untouched.
 */
package com.norvero.homeworkhelper;

import android.app.Dialog;
import android.view.View;

class PostProblemDismissListener implements View.OnClickListener {

    final PostProblemActivity activity;
    final Dialog dialog;

    PostProblemDismissListener(PostProblemActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
