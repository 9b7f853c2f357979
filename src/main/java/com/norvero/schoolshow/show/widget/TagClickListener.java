/*
 * Opens the owning ShowListAdapter's delete dialog for the message id stored as a String in the
 * tapped view's tag.
 */
package com.norvero.schoolshow.show.widget;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final ShowListAdapter.ShowViewHolder holder;

    TagClickListener(ShowListAdapter.ShowViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String msgId = (String) v.getTag();
        holder.owner.showDeleteDialog(msgId);
    }
}
