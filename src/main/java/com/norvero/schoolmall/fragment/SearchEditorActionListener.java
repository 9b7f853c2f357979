/*
 * Acts only on the keyboard's search action. It hides the soft keyboard, opens
 * ProductSearchActivity with the trimmed text under "key_word", and dismisses the dialog. It
 * returns true only for that action, so other actions keep their default handling.
 */
package com.norvero.schoolmall.fragment;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.common.util.CommonUtils;
import com.common.util.Logger;
import com.norvero.schoolmall.ProductSearchActivity;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final ProductSearchDialogFragment fragment;

    SearchEditorActionListener(ProductSearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Logger.debug(ProductSearchDialogFragment.TAG, "onEditorAction");
            CommonUtils.hideSoftInput(fragment.searchEdit);
            // Trimming can leave an empty keyword, and it is passed on as is.
            String keyWord = v.getText().toString().trim();
            Intent intent = new Intent(fragment.getActivity(), ProductSearchActivity.class);
            intent.putExtra("key_word", keyWord);
            fragment.startActivity(intent);
            // The dismiss comes after startActivity, while the fragment is still attached and can
            // launch the activity.
            fragment.dismiss();
            handled = true;
        }
        return handled;
    }
}
