/*
 * Shows a dialog with a single text field for a verify code and tells the listener playing may go
 * on, with request code 0, once something non-blank is confirmed; the entered text itself is not
 * passed on.
 */
package com.norvero.realtime.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.common.util.ToastHelper;
import com.norvero.R;

/**
 * Asks for the verify code the server asks for before playing; once one is given, the
 * listener is told that playing may go on (request code 0).
 */
public class VerifyCodeDialog {
    public interface OnVerifyListener {
        void onPlayReady(int requestCode);
    }

    public static void show(Context context, OnVerifyListener listener) {
        show(context, listener, R.string.realtime_verify_code);
    }

    static void show(final Context context, final OnVerifyListener listener, int title) {
        final EditText input = new EditText(context);
        input.setHint(title);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Blank or all-space input only shows a toast and the listener is not
                        // called. The positive button still closes the dialog, so the user has to
                        // open it again.
                        if (TextUtils.isEmpty(input.getText().toString().trim())) {
                            new ToastHelper(context).show(R.string.input_empty_error);
                        } else if (listener != null) {
                            listener.onPlayReady(0);
                        }
                    }
                })
                .show();
    }
}
