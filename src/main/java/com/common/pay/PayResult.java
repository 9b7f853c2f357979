/*
 * Splits the raw string at semicolons and fills each field from the piece whose key prefix
 * matches; pieces with other keys are ignored, and an empty or null input leaves all three fields
 * null.
 */
package com.common.pay;

import android.text.TextUtils;

/**
 * The result string Alipay's PayTask.pay gives back, in the form
 * "resultStatus={9000};memo={...};result={...}", split into its three values.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus=")) {
                resultStatus = getValue(resultParam, "resultStatus");
            }
            // startsWith("result=") does not match a "resultStatus=" piece, because that piece has
            // "S" after "result", so the two keys stay apart.
            if (resultParam.startsWith("result=")) {
                result = getValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo=")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    /** The value between the braces after "key=", e.g. "9000" for "resultStatus={9000}". */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes everything from just after "key={" to the last "}" in the piece, so "memo={a}b}"
        // gives "a}b".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
