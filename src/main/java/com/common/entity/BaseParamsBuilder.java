/*
 * Builds the JSON request header that subclasses send next to their own request bodies. Subclasses
 * supply the Context used to read the app version and the id of the current user. The version and
 * the device id are looked up once and kept in static fields that all subclass instances share.
 * Both header overloads call these lookups on every build, so only the first build pays for the
 * package manager query and the hashing.
 */
package com.common.entity;

import android.content.Context;
import android.text.TextUtils;

import com.common.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParamsBuilder {

    public static final int                 CODE_SUCCESS = 200;
    private static final String             TAG          = BaseParamsBuilder.class.getSimpleName();
    private static final String             appType      = "android";
    /**
     * Cached on first lookup and static, so one value serves every builder for the life of the
     * process.
     */
    private static String                   appVersion;
    private static String                   imei;

    public static final String HEADER = "header";
    public static final String BODY = "body";
    public static final String DESC = "desc";
    public static final String CODE = "code";

    private String getImei() {
        if ( !TextUtils.isEmpty( imei ) )
            return imei;
        else {
            imei = CommonUtils.getDeviceId();
            return imei;
        }
    }

    /**
     * Any exception, including one from a null getContext, caches the fallback like a real value,
     * so later calls keep returning it.
     */
    private String getVersionName() {
        if ( !TextUtils.isEmpty( appVersion ) )
            return appVersion;
        else {
            try {
                appVersion = getContext().getPackageManager().getPackageInfo( getContext().getPackageName(), 0 ).versionName;
            } catch ( Exception e ) {
                e.printStackTrace();
                appVersion = "1.0.0";
            }
            return appVersion;
        }
    }

    protected JSONObject builderHeader( String tranId ) throws JSONException {
        JSONObject header = new JSONObject();
        header.put( "appVersion", getVersionName() );
        header.put( "appType", appType );
        header.put( "imei", getImei() );
        header.put( "tranId", tranId );
        header.put( "userId", getUserId() );
        header.put( "", "FSCS_School" );
        return header;
    }

    /**
     * Same as the one-argument overload, except that the final entry takes the caller's remoteApp
     * value instead of a fixed one.
     */
    protected JSONObject builderHeader( String tranId, String remoteApp ) throws JSONException {
        JSONObject header = new JSONObject();
        header.put( "appVersion", getVersionName() );
        header.put( "appType", appType );
        header.put( "imei", getImei() );
        header.put( "tranId", tranId );
        header.put( "userId", getUserId() );
        header.put("",remoteApp);
        return header;
    }

    protected abstract Context getContext();

    protected abstract String getUserId();

}
