package com.norvero.homeworkhelper.pay;

/**
 * The recharge screen's name for the answer of Alipay's PayTask.pay, read by
 * {@link com.common.pay.PayResult}.
 */
public class PayResult extends com.common.pay.PayResult {

    /**
     * All reading of rawResult is left to the superclass.
     */
    public PayResult(String rawResult) {
        super(rawResult);
    }
}
