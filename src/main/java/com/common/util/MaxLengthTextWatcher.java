package com.common.util;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.common.R;

/**
 * Caps an input at maxLength characters: longer text is cut back to its first maxLength
 * characters, the cursor is kept within range, and a toast names the limit.
 */
public class MaxLengthTextWatcher implements TextWatcher {
    private Context context;
    private EditText editText;
    private int maxLength;

    public MaxLengthTextWatcher(Context context, EditText editText, int maxLength) {
        this.context = context;
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the EditText's own text rather than s, so the watcher acts on the field it was
        // built for.
        Editable editable = editText.getText();
        // Counts UTF-16 chars, so a character outside the basic plane counts as two.
        if (editable.length() > maxLength) {
            // The cursor end is taken before setText replaces the text.
            int selEnd = Selection.getSelectionEnd(editable);
            // setText runs this watcher again, but the text is then within the limit.
            editText.setText(editable.toString().substring(0, maxLength));
            editable = editText.getText();
            // A cursor past the cut point, or no cursor (-1), moves to the end.
            if (selEnd > editable.length() || selEnd < 0) {
                selEnd = editable.length();
            }
            Selection.setSelection(editable, selEnd);
            // Shown every time text is cut, for example on each over-long paste.
            new ToastHelper(context).show(String.format(context.getString(R.string.format_max_input_length), maxLength));
        }
    }
}
