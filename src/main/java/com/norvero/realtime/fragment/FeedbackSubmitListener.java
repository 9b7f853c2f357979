/*
 * Handles the feedback dialog's submit button. Empty or whitespace-only text shows an error toast
 * and leaves the dialog open. Otherwise the trimmed text and the dialog's inputType go to the
 * listener, if there is one, and the dialog is dismissed.
 */
package com.norvero.realtime.fragment;

import android.text.TextUtils;
import android.view.View;

import com.norvero.realtime.activity.ResourceIds.StringRes;

class FeedbackSubmitListener implements View.OnClickListener {
    final FeedbackDialogFragment fragment;

    FeedbackSubmitListener(FeedbackDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String content = fragment.inputView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            fragment.toaster.show(StringRes.input_empty_error);
        } else {
            if (fragment.listener != null) {
                fragment.listener.onSubmit(content, fragment.inputType);
            }
            // Dismissal happens even when no listener is attached, so the entered text is then
            // dropped.
            fragment.dismiss();
        }
    }
}
