/*
 * Commits the filter dialog. It reads the adapter's checked row, passes it with the dialog's
 * filter type to the listener if one exists, then dismisses the dialog.
 */
package com.norvero.realtime.fragment;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final FilterDialogFragment f;

    ConfirmClickListener(FilterDialogFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.selectedItem = f.adapter.getSelectedItem();
        // A null item means no row is checked (for example a position of -1), so the dialog just
        // closes without a callback.
        if (f.selectedItem == null) {
            f.dismiss();
            return;
        }
        if (f.listener != null) {
            f.listener.onFilterSelected(f.selectedItem, f.filterType);
        }
        f.dismiss();
    }
}
