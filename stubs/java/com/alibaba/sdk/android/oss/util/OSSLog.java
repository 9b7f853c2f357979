// Stand-in for the Alibaba OSS Android SDK 1.x (not served).
package com.alibaba.sdk.android.oss.util;

public class OSSLog {
    private static boolean enabled;

    /**
     * Only sets a flag, and nothing is logged, unlike the real SDK.
     */
    public static void enableLog() {
        enabled = true;
    }
}
