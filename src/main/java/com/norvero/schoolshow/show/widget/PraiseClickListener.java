/*
 * Opens the comment popup for a show at the tapped view's screen position. It passes the show's
 * message id and whether the current user has already praised it. The Show object is read from the
 * tapped view's tag.
 */
package com.norvero.schoolshow.show.widget;

import android.app.Activity;
import android.view.View;

import com.norvero.schoolshow.entity.Show;

class PraiseClickListener implements View.OnClickListener {

    final ShowListAdapter.ShowViewHolder holder;

    PraiseClickListener(ShowListAdapter.ShowViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int[] location = new int[2];
        /*
         * 获取控件的坐标
         */
        view.getLocationOnScreen(location);
        Show show = (Show) view.getTag();
        // The popup is not shown while the hosting Activity is finishing.
        if (holder.context != null && holder.context instanceof Activity && ((Activity) holder.context).isFinishing()) {
            return;
        }
        holder.owner.commentPopup.show(show.recentMsgId, show.isPraisedByMe());
        holder.owner.commentPopup.showAt(view, location[0], location[1]);
    }
}
