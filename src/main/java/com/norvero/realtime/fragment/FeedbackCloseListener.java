/*
 * Dismisses the given FeedbackDialogFragment when clicked; the dialog uses it for its title bar's
 * left button.
 */
package com.norvero.realtime.fragment;

import android.view.View;

class FeedbackCloseListener implements View.OnClickListener {
    final FeedbackDialogFragment fragment;

    FeedbackCloseListener(FeedbackDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
