/*
 * Each run writes the remaining seconds on the fetch button and reposts countdownRunnable one
 * second later. At zero it re-enables the button and restores its label.
 */
package com.norvero.fragment;

import com.norvero.R;

/**倒计时*/
class VerifyCodeCountdown implements Runnable {
    final RegisterFragment fragment;
    VerifyCodeCountdown(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Starting from 60, the label shows 60 down to 1, and the 61st run, about 60 seconds
        // later, re-enables the button.
        if (fragment.countdownSeconds > 0) {
            fragment.fetchCodeButton.setText(String.format(fragment.secondsFormat, fragment.countdownSeconds));
            fragment.countdownSeconds--;
            fragment.handler.postDelayed(fragment.countdownRunnable, 1000);
        } else {
            fragment.fetchCodeButton.setEnabled(true);
            fragment.fetchCodeButton.setText(R.string.fetch_verify_code);
        }
    }
}
