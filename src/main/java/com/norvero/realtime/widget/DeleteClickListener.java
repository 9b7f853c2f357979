/*
 * Delete button handler. It reads the comment id that getView stored in the button's tag and opens
 * the confirmation dialog for that id.
 */
package com.norvero.realtime.widget;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final CommentAdapter adapter;

    DeleteClickListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String commentId = (String) v.getTag();
        adapter.showDeleteDialog(commentId);
    }
}
