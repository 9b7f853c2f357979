/*
 * Handles a tap on the accept control of a discussion. Nothing happens until the activity holds an
 * answer id. On page 1 it sends the accept hint as a chat message. On any other page it shows a
 * one-button notice, whose OK button closes it through DismissDialogListener.
 */
package com.norvero.homeworkhelper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

class AcceptClickListener implements View.OnClickListener {
    final DiscussionActivity activity;

    AcceptClickListener(DiscussionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // TextUtils.isEmpty treats null and "" alike, so an answer that has no id yet produces no
        // action.
        if (!TextUtils.isEmpty(activity.answerId)) {
            if (activity.pageIndex == 1) {
                // The hint goes out through sendMessage with empty extra strings, 0 and true.
                activity.sendMessage(activity.getString(AppResources.Str.hint_invite_accept), "",
                        "", 0, true);
            } else {
                View view2 = LayoutInflater.from(activity).inflate(
                        AppResources.Layout.dialog_alert, null, false);
                TextView dialogContentTv = (TextView) view2
                        .findViewById(AppResources.Id.dialog_content);
                Button btnPositive = (Button) view2.findViewById(AppResources.Id.btn_positive);
                Button btnNegative = (Button) view2.findViewById(AppResources.Id.btn_negative);
                View btnVerticalView = view2.findViewById(AppResources.Id.lineVertical);

                dialogContentTv.setText(AppResources.Str.already_invite_accept);
                btnPositive.setText(AppResources.Str.ok);
                // Hiding the negative button and the vertical divider leaves a single OK button.
                btnNegative.setVisibility(View.GONE);
                btnVerticalView.setVisibility(View.GONE);

                Dialog oDialog = new AlertDialog.Builder(activity).create();
                // The dialog is shown before its content is set, because AlertDialog installs its
                // own layout when first shown and would replace a view set earlier.
                oDialog.show();
                Window window = oDialog.getWindow();
                window.setContentView(view2);

                WindowManager.LayoutParams lp = window.getAttributes();
                // Width is two thirds of the screen width in integer pixels; a 1080-pixel-wide
                // screen gives 1080*2/3 = 720.
                lp.width = activity.getResources().getDisplayMetrics().widthPixels * 2 / 3;
                window.setAttributes(lp);

                btnPositive.setOnClickListener(new DismissDialogListener(this, oDialog));
            }
        }
    }
}
