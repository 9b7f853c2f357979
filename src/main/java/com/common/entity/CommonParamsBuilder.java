/*
 * Builds the JSON request strings for specific server calls. Each string is an object holding the
 * shared header from BaseParamsBuilder and a body specific to the call. One instance is created
 * eagerly in the static initializer and handed out by getInstance, which also overwrites the
 * shared static context on each call. Every builder method prints and then swallows JSONException,
 * returning whatever it had assembled up to that point.
 */
package com.common.entity;

import android.content.Context;

import com.common.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParamsBuilder extends BaseParamsBuilder {
    private static final String                     TAG  = CommonParamsBuilder.class.getSimpleName();
    private static       CommonParamsBuilder        ourInstance;
    private static       Context                    context;

    static {
        ourInstance = new CommonParamsBuilder();
    }

    private CommonParamsBuilder() {
    }

    public static CommonParamsBuilder getInstance( Context applicationContext ) {
        // Later callers replace this context, but the app version is read through it only until
        // BaseParamsBuilder has cached a value.
        context = applicationContext;
        return ourInstance;
    }

    public String checkUpgrade(int localVersion, String remoteApp) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject header = builderHeader( "" );
            jsonObject.put( "header", header );
            JSONObject body = new JSONObject();
            body.put( "",remoteApp);
            // localVersion is stored as a JSON number, not a string.
            body.put("localVersion",localVersion);

            jsonObject.put( "body", body );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        Logger.d( TAG, jsonObject.toString() );
        return jsonObject.toString();
    }

    @Override
    protected Context getContext() {
        return context;
    }

    @Override
    protected String getUserId() {
        // Read from preferences on each header build, so the header follows whichever user is
        // currently stored.
        return CUser.getCurrentUser().userId;
    }


    public String ossToken( String userId, String code ) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject header = builderHeader( "" );
            jsonObject.put( "header", header );
            JSONObject body = new JSONObject();
            body.put( "content", userId );
            body.put( "", code );
            jsonObject.put( "body", body );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        Logger.d( TAG, jsonObject.toString() );
        return jsonObject.toString();
    }

    public String queryAllAddress() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject header = builderHeader( "" );
            jsonObject.put( "header", header );
            JSONObject body = new JSONObject();
            // The body stays an empty object, so only the header carries data.
            jsonObject.put( "body", body );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        Logger.d( TAG, jsonObject.toString() );
        return jsonObject.toString();
    }

    public String queryPersonalInfo( String userId, String organizationId ) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject header = builderHeader( "" );
            jsonObject.put( HEADER, header );
            JSONObject body = new JSONObject();
            body.put("userId", userId);
            body.put("simple", organizationId);
            jsonObject.put( BODY, body );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
        // Unlike the other builders, this one returns without logging the request.
        return jsonObject.toString();
    }
}
