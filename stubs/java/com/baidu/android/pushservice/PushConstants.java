// Stand-in for the Baidu push SDK (com.baidu.android.pushservice, not served): a plain stand-in.
package com.baidu.android.pushservice;

public class PushConstants {
    public static final int LOGIN_TYPE_API_KEY = 0;
}
