// Stand-in for Alipay's PayTask (billing SDK, not served): a plain stand-in that never takes a
// payment. Every pay call answers unpaid (status 6001, cancelled), unless a test itself has set
// another answer through setAnswerForTest.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "resultStatus={6001};memo={cancelled};result={}";
    private static String answer = UNPAID;
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Unlike Alipay's PayTask, this opens no payment flow and returns the stored answer at once.
     */
    public String pay(String orderInfo) {
        return answer;
    }

    /** For tests only: the answer the next pay calls give; null restores the unpaid answer. */
    public static void setAnswerForTest(String result) {
        answer = result == null ? UNPAID : result;
    }
}
