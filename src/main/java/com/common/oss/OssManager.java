/*
 * Configures the shared OSS service for private-access files, with signatures supplied by
 * OssTokenGenerator, and exposes files in one bucket. init stores the context, sets the service's
 * global defaults and client limits, then creates the bucket. requestSync is the blocking call the
 * token generator uses to fetch a signature from the app's server. The service and the bucket are
 * static, so getOssFile on any instance uses the bucket from the most recent init.
 */
package com.common.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.alibaba.sdk.android.oss.util.OSSLog;
import com.common.util.Logger;
import com.common.entity.CommonParamsBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

public class OssManager {
    final static String TAG = OssManager.class.getSimpleName();
    /**
     * Wraps content in the parameter JSON built by CommonParamsBuilder and sends it as the "json"
     * query parameter of a synchronous GET, blocking the caller until the reply arrives. It
     * returns the response body, or an empty string on an HTTP or IO error. It reads the context
     * field, so init must have run first.
     */
    final String requestSync(String url, String content) {
        Logger.log(TAG, "url=" + url);
        String paramsJson = CommonParamsBuilder.getInstance(context).ossToken(content, "FSCS");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("json", paramsJson);
        String jo = "";
        try {
            jo = httpUtils.sendSync(HttpRequest.HttpMethod.GET, url, requestParams).readString();
        } catch (HttpException e) {
           e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Null until init runs, so getOssFile called before init passes a null bucket.
     */
    private static OSSBucket bucket;
    /**
     * Obtained once when the class loads and shared by every instance.
     */
    private static OSSService ossService = OSSServiceProvider.getService();
    private Context context;

    private void initBucket() {
        bucket = ossService.getOssBucket("ucan-test");
        bucket.setBucketACL(AccessControlList.PRIVATE);// 设置bucket的权限
        // 设置bucket的host
        bucket.setBucketHostId("oss-cn-hangzhou.aliyuncs.com");
    }

    private void initOss(Context context) {
        // 初始化
        ossService.setApplicationContext(context);
        // 设置全局默认的endpoint
        ossService.setGlobalDefaultHostId("oss-cn-hangzhou.aliyuncs.com");
        // 设置文件的默认权限
        ossService.setGlobalDefaultACL(AccessControlList.PRIVATE);
        // 设置身份验证方式
        ossService.setAuthenticationType(AuthenticationType.ORIGIN_AKSK);
        // 设置全局的token生成器
        ossService.setGlobalDefaultTokenGenerator(new OssTokenGenerator(this));
        // 设置全局默认的时间校准
        ossService.setCustomStandardTimeWithEpochSec(System.currentTimeMillis() / 1000);
        ClientConfiguration conf = new ClientConfiguration();
        // 15 * 1000 = 15,000 ms, giving 15 seconds for both connect and socket timeouts.
        conf.setConnectTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConnections(50); // 最大连接数
        ossService.setClientConfiguration(conf);
    }

    public OSSFile getOssFile(String fileName) {
        return ossService.getOssFile(bucket, fileName);
    }

    /**
     * initBucket takes its bucket from the service that initOss has just configured, so initOss
     * must run first.
     */
    public void init(Context c) {
        OSSLog.enableLog();
        this.context = c;
        initOss(this.context);
        initBucket();
    }
}
