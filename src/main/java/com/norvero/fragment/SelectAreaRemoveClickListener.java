/*
 * Removes one row from a SubjectAdapter; the clicked view's tag holds that row's position.
 */
package com.norvero.fragment;

import android.view.View;

class SelectAreaRemoveClickListener implements View.OnClickListener {
    final SelectAreaFragment.SubjectAdapter adapter;

    SelectAreaRemoveClickListener(SelectAreaFragment.SubjectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Unboxing to int makes List.remove delete by position; passing the Integer would call
        // remove(Object).
        int index = (Integer) v.getTag();
        adapter.items.remove(index);
        adapter.notifyDataSetChanged();
    }
}
