/*
 * Positive button of the delete confirmation dialog. It closes the dialog first, then asks the
 * adapter to send the delete request for the stored comment id.
 */
package com.norvero.realtime.widget;

import android.app.Dialog;
import android.view.View;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final Dialog dialog;
    final String commentId;

    ConfirmDeleteClickListener(CommentAdapter adapter, Dialog dialog, String commentId) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.commentId = commentId;
    }

    @Override
    public void onClick(View v) {
        // 发送删除评论请求
        dialog.dismiss();
        adapter.deleteComment(commentId);
    }
}
