/*
 * On a long press of a TextView, opens a FilterDialogFragment offering copy and cancel, and passes
 * it the pressed text. The view holder acts as the dialog's listener. The dialog is shown through
 * the owning adapter's fragment manager.
 */
package com.norvero.schoolshow.show.widget;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.dialog.FilterDialogFragment;
import com.common.entity.DialogItem;
import com.norvero.schoolshow.AppResources;

import java.util.ArrayList;

class TextCopyLongClickListener implements View.OnLongClickListener {

    final ShowListAdapter.ShowViewHolder holder;

    TextCopyLongClickListener(ShowListAdapter.ShowViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // This listener must only be attached to TextViews, because any other view fails this
        // cast.
        TextView textView = (TextView) v;
        String content = textView.getText().toString();
        Resources res = holder.context.getResources();
        ArrayList<DialogItem> dataList = new ArrayList<>();
        // item type 3: copy
        DialogItem item1 = new DialogItem(3, "", res.getString(AppResources.StringRes.copy));
        dataList.add(item1);
        // item type 2: cancel
        DialogItem item2 = new DialogItem(2, "", res.getString(AppResources.StringRes.cancel));
        dataList.add(item2);
        // The pressed text goes in a nested bundle under org_args, next to the item list stored
        // under data.
        Bundle orgBundle = new Bundle();
        orgBundle.putString("content", content);
        FilterDialogFragment filterDialog = new FilterDialogFragment<>();
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", dataList);
        args.putBundle("org_args", orgBundle);
        filterDialog.setArguments(args);
        filterDialog.setListener(holder);
        filterDialog.show(holder.owner.fragmentManager, "tag");
        // Returning true consumes the long press, so no click event follows it.
        return true;
    }
}
