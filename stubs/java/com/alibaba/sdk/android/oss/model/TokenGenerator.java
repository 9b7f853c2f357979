// Stand-in for the Alibaba OSS Android SDK 1.x (not served): the app's signer of each request.
package com.alibaba.sdk.android.oss.model;

public abstract class TokenGenerator {
    public abstract String generateToken(String httpMethod, String md5, String type, String date,
            String ossHeaders, String resource);
}
