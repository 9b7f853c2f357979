package com.norvero.realtime.helper;

import android.content.Context;

import com.norvero.R;

/**
 * Asks for the device's verify code (the code on its label); once one is given, the listener is
 * told that playing may go on (request code 0).
 */
public class DeviceVerifyCodeDialog {
    /**
     * Empty, so it can be passed wherever VerifyCodeDialog's listener is expected.
     */
    public interface OnVerifyListener extends VerifyCodeDialog.OnVerifyListener {
    }

    public static void show(Context context, OnVerifyListener listener) {
        // Same dialog as VerifyCodeDialog; only the title and hint text differ.
        VerifyCodeDialog.show(context, listener, R.string.realtime_device_verify_code);
    }
}
