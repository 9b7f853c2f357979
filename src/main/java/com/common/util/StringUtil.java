package com.common.util;

/**
 * String checks.
 */
public class StringUtil {

    /**
     * True for null, "" and strings of only whitespace.
     */
    public static boolean isEmpty(String str) {
        // trim() drops every leading and trailing char up to U+0020, so "\t\n" counts as empty.
        return str == null || str.trim().length() == 0;
    }
}
