// Stand-in for the Alibaba OSS Android SDK 1.x (not served): a small working replacement that
// keeps uploaded objects in a local folder of the app.
package com.alibaba.sdk.android.oss;

public class OSSServiceProvider {
    private static final OSSService service = new OSSService();

    public static OSSService getService() {
        return service;
    }
}
