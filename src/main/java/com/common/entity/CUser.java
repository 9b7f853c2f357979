/*
 * Represents the logged-in user as a Gson-mapped object, stored whole as one JSON string in
 * private shared preferences. The static helpers getCurrentUser, hasLogin and phoneBinding read
 * that record back on every call. saveUser overwrites it and clear wipes it. queryInfo fetches the
 * profile over HTTP and, when the server returns a success code, replaces the stored record with
 * the response body. Instance getters and setters change only the in-memory copy, which persists
 * only if the caller serializes it and passes it to saveUser.
 */
package com.common.entity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.common.R;
import com.common.cache.UrlBuilder;
import com.common.base.BaseApp;
import com.common.util.Logger;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class CUser extends BaseUser {
    public static final int STUDENT = 1;
    public static final int TEACHER = 2;
    public static final int MANAGER = 3;
    public static final int SCHOOL_MASTER = 4;

    public static final class Authority {
        public static final int P0 = 0;
        public static final int P1 = 1;
        public static final int P2 = 2;
        public static final int P3 = 3;
        public static final int P4 = 4;
        public static final int P8 = 8;
        public static final int P9 = 9;
        public static final int PN1 = -1;

        public static final int S1 = 1;
        public static final int S2 = 2;
        public static final int S3 = 3;
        public static final int S4 = 4;
    }

    public static final String EMPTY_SCHOOL_ID = "";
    public static final String MODULE_MAIN     = "";
    static final String TAG            = CUser.class.getSimpleName();
    public static final String PREFS_USER = "user_prefs";
    public static final String KEY_USER_INFO = "user_info";

    public String userCode;
    public String jifen;
    public String dous;
    public String frozenDous;
    public String sex;
    public String portraitUrl;
    public String organizationId;
    /**
     * Compared against STUDENT and TEACHER by isStudent and isTeacher.
     */
    public int authorityType;
    public String areaCode;
    public String orgName;
    public String nickName;
    public String phoneId;
    public String localAddress;
    public String disturbSetting;
    public String modifyPasswd;
    public String post;
    public String rongAccessToken;
    public String isRegister;
    /**
     * Filled by Gson from the stored JSON; it stays null when the record has no classes entry,
     * which hasClass treats as having no classes.
     */
    public List<Clazz> classes;


    /**
     * Deserializes a fresh object on each call, so two calls never share an instance. With no
     * stored record, the default "{}" gives a CUser whose fields are null or zero. The null check
     * covers input from which Gson builds no object at all.
     */
    public static CUser getCurrentUser() {
        SharedPreferences prefs = BaseApp.getInstance().getSharedPreferences( PREFS_USER, Context.MODE_PRIVATE );
        String json = prefs.getString( KEY_USER_INFO, "{}" );
        CUser cUser = new Gson().fromJson( json, CUser.class );
        if ( cUser == null )
            cUser = new CUser();
        return cUser;
    }


    /**
     * Reads preferences on every call and is true only when the stored userId is non-null and
     * non-empty.
     */
    public static boolean hasLogin() {
        return !TextUtils.isEmpty( getCurrentUser().userId );
    }

    public static boolean phoneBinding() {
        return !TextUtils.isEmpty( getCurrentUser().phoneId );
    }

    /**
     * Sends the profile query as a JSON string in the "json" query parameter of a GET request and
     * acts only on success. Network failures, non-200 header codes and malformed JSON all leave
     * the stored record unchanged and tell the caller nothing.
     */
    public static void queryInfo( final Context context, String userId, String organizationId ) {
        String content = CommonParamsBuilder.getInstance( context ).queryPersonalInfo( userId, organizationId );

        String serverURL = UrlBuilder.build( "" ) + "";

        HttpUtils httpUtils = new HttpUtils();
        // A zero expiry keeps HttpUtils from answering this GET from its response cache, so every
        // call reaches the server.
        httpUtils.configCurrentHttpCacheExpiry( 0 );
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter( "json", content );

        httpUtils.send( HttpRequest.HttpMethod.GET, serverURL, requestParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                //do nothing
            }

            @Override
            public void onSuccess( ResponseInfo<String> responseInfo ) {
                String result = responseInfo.result;
                Logger.d( TAG, "result received" );
                try {
                    JSONObject resultObj = new JSONObject( result );
                    // getJSONObject and getInt throw JSONException when header or code is missing,
                    // so the response lands in the catch below instead of crashing.
                    if ( resultObj.getJSONObject( BaseParamsBuilder.HEADER )
                                  .getInt( BaseParamsBuilder.CODE ) == BaseParamsBuilder.CODE_SUCCESS ) {
                        JSONObject body = resultObj.getJSONObject( BaseParamsBuilder.BODY );
                        // Stores the whole body as the new user record, replacing every field
                        // stored before.
                        saveUser( body.toString() );
                        // Re-reads the record just saved. BaseApp.debug works as a one-shot guard,
                        // so the dialog appears at most once while that flag stays true.
                        if ( MODULE_MAIN.equals( CUser.getCurrentUser().organizationId) ) {
                            if (!BaseApp.debug ){
                                BaseApp.debug = true;
                                showEditDialog( context );
                            }

                        }
                    }
                } catch ( JSONException e ) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure( HttpException e, String s ) {
                //do nothing
            }

            @Override
            public void onLoading( long total, long current, boolean isUploading) {
                //do nothing
            }
        } );
    }

    /**
     * commit writes synchronously, so a getCurrentUser call made right after this sees the new
     * record.
     */
    public static void saveUser(String json) {
        SharedPreferences preferences = BaseApp.getInstance().getSharedPreferences( PREFS_USER, Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString( KEY_USER_INFO, json);
        editor.commit();
    }


    public static void clear() {
        SharedPreferences preferences = BaseApp.getInstance().getSharedPreferences( PREFS_USER, Context.MODE_PRIVATE );
        // apply writes asynchronously, unlike the commit in saveUser.
        preferences.edit().clear().apply();
    }


    public String getDisturbSetting() {
        return disturbSetting;
    }

    /**
     * Prefers nickName; otherwise masks name to its first character plus "**", so "Alice" gives
     * "A**". When both are empty it returns "".
     */
    public String getFakeName() {
        return !TextUtils.isEmpty( nickName ) ? nickName
                                              : ( !TextUtils.isEmpty( name ) ? name.substring( 0, 1 ) + "**" : "" );
    }

    public String getLocalAddress() {
        return localAddress;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    /**
     * False for both a null list and an empty list.
     */
    public boolean hasClass() {
        return classes != null && classes.size() > 0;
    }


    public boolean isRegister() {
        return !TextUtils.isEmpty( isRegister ) && isRegister.equals( "" );
    }


    public boolean isStudent() {
        return authorityType == STUDENT;
    }

    public boolean isTeacher() {
        return authorityType == TEACHER;
    }

    public void setDisturbSetting( String disturbSetting ) {
        this.disturbSetting = disturbSetting;
    }

    public void setLocalAddress( String localAddress ) {
        this.localAddress = localAddress;
    }



    public void setNickName( String nickName ) {
        this.nickName = nickName;
    }

    public void setPhoneId( String phoneId ) {
        this.phoneId = phoneId;
    }

    public void setPortraitUrl( String portraitUrl ) {
        this.portraitUrl = portraitUrl;
    }

    /**
     * Shows a modal prompt built from R.layout.dialog_alert. The OK button dismisses it and starts
     * a sign-in activity by explicit package and class name; Cancel only dismisses.
     */
    static void showEditDialog( final Context context ) {
        View v = LayoutInflater.from( context ).inflate( R.layout.dialog_alert, null, false );
        TextView content = ( TextView ) v.findViewById( R.id.dialog_content );
        final Button btnOk = ( Button ) v.findViewById( R.id.btn_negative );
        final Button btnCancel = ( Button ) v.findViewById( R.id.btn_positive );

        int resId = R.string.no_class_info;
        content.setText( resId );
        btnOk.setText( R.string.ok );
        btnCancel.setText( R.string.cancel );
        final Dialog dialog = new AlertDialog.Builder( context ).create();
        // The content view is set on the window after show(), because AlertDialog installs its own
        // layout when it is first shown and would replace a view set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView( v );
        WindowManager.LayoutParams params = window.getAttributes();
        // Two thirds of the screen width in pixels; a display 1080 pixels wide gives 720.
        params.width = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        window.setAttributes( params );

        btnOk.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClassName( "com.norvero",
                                     "com.norvero.activity.SignInActivity" );
                context.startActivity( intent );
            }
        } );

        btnCancel.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dialog.dismiss();
            }
        } );
    }
}
