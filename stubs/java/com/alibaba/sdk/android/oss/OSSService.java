// Stand-in for the Alibaba OSS Android SDK 1.x (not served): a small working replacement that
// stores objects in the object store of the backend stand-in, whose address is the setting
// "oss.endpoint" (a system property); the host names the app gives are not called.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

public class OSSService {
    private Context context;
    private TokenGenerator tokenGenerator;

    public void setApplicationContext(Context context) {
        this.context = context;
    }

    /**
     * Ignored here, while the real SDK sends its requests to this host.
     */
    public void setGlobalDefaultHostId(String hostId) {
    }

    public void setGlobalDefaultACL(AccessControlList acl) {
    }

    public void setAuthenticationType(AuthenticationType type) {
    }

    public void setGlobalDefaultTokenGenerator(TokenGenerator generator) {
        this.tokenGenerator = generator;
    }

    public void setCustomStandardTimeWithEpochSec(long epochSec) {
    }

    public void setClientConfiguration(ClientConfiguration conf) {
    }

    public OSSBucket getOssBucket(String name) {
        return new OSSBucket(name);
    }

    public OSSFile getOssFile(OSSBucket bucket, String key) {
        String resource = "/" + bucket.getBucketName() + "/" + key;
        return new OSSFile(System.getProperty("oss.endpoint", "") + resource.substring(1), resource, key, tokenGenerator);
    }
}
