/*
 * Limits the content field of ReleaseShowActivity to 500 characters. After each edit, longer text
 * is cut to its first 500 characters. The cursor goes back to where it was, or to the end if that
 * spot is now past the text, and a toast states the limit.
 */
package com.norvero.schoolshow;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class ContentLengthWatcher implements TextWatcher {
	
	final ReleaseShowActivity activity;
	
	ContentLengthWatcher(ReleaseShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		Editable editable = activity.contentEdit.getText();
		int length = editable.length();
		// setText below fires the text-change callbacks again. The new length is then exactly 500,
		// so this branch is skipped and the code does not loop.
		if (length > 500) {
			int selEndIndex = Selection.getSelectionEnd(editable);
			String str = editable.toString();
			String newStr = str.substring(0, 500);
			activity.contentEdit.setText(newStr);
			editable = activity.contentEdit.getText();
			
			int newLen = editable.length();
			// For example, a paste brings the text to 520 characters with the cursor at 520. After
			// the cut the text has 500 characters, so the cursor is clamped to 500.
			if (selEndIndex > newLen) {
				selEndIndex = editable.length();
			}
			Selection.setSelection(editable, selEndIndex);

			activity.toaster.showTextRes(AppResources.StringRes.no_more_than_five_hundred_char);
		}
	}
	
}
