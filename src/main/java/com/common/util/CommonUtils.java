/*
 * Static helpers for dialogs, the soft keyboard, the clipboard, hex digests, a device id, manifest
 * metadata and simple string checks. The only shared state is lastClickTime, which isFastClick
 * reads and updates for all callers together. getDeviceId is built on digestHex.
 */
package com.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.common.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    public static final String TAG = CommonUtils.class.getSimpleName();
    private static long lastClickTime;

    public static int getStatusBarHeight( final Activity activity ) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame( frame );
        return frame.top;
    }

    /**
     * Returns null without showing anything when context is null; otherwise it returns a dialog
     * that is already showing, and the caller must dismiss it.
     */
    public static Dialog showLoadingDialog( Context context, boolean cancelable ) {
        Dialog dialog = null;
        if ( null != context ) {
            View view = View.inflate( context, R.layout.loading, null );
            dialog = new Dialog( context, R.style.loadingDialogStyle );
            dialog.setCancelable( cancelable );
            dialog.setContentView( view, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,
                                                                       FrameLayout.LayoutParams.WRAP_CONTENT ) );
            dialog.show();
        }
        return dialog;
    }

    /**
     * Upper-case hex digest of the string; when is16 is set, only the middle 16 characters.
     */
    public static String digestHex( String string, boolean is16 ) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance( "" );
            digest.reset();
            digest.update( string.getBytes( "UTF-8" ) );
        } catch ( NoSuchAlgorithmException e ) {
            System.out.println( "NoSuchAlgorithmException caught!" );
            // A missing algorithm ends the whole process instead of returning.
            System.exit( -1 );
        } catch ( UnsupportedEncodingException e ) {
            e.printStackTrace();
        }
        byte[] byteArray = digest.digest();
        StringBuilder hexBuilder = new StringBuilder();
        for ( int index = 0; index < byteArray.length; index++ ) {
            // The 0xFF mask turns a negative byte such as -1 into 255 ("ff") before formatting. A
            // single-digit result gets a leading zero, so 0x0A becomes "0a" and every byte yields
            // exactly two characters.
            if ( Integer.toHexString( 0xFF & byteArray[ index ] ).length() == 1 ) {
                hexBuilder.append( "0" ).append( Integer.toHexString( 0xFF & byteArray[ index ] ) );
            } else {
                hexBuilder.append( Integer.toHexString( 0xFF & byteArray[ index ] ) );
            }
        }
        string = hexBuilder.toString().toUpperCase();
        // substring(8, 24) drops the first 8 characters and keeps the next 16, so the hex string
        // must be at least 24 characters long.
        return is16 ? string.substring( 8, 24 ) : string;
    }

    public static String md5( String string, boolean is16 ) {
        return digestHex( string, is16 );
    }

    public static void copyToClipboard( Context context, String text ) {
        // Replaces the current primary clip with a plain-text clip labelled "text".
        ClipboardManager clipManager = ( ClipboardManager ) context.getSystemService( context.CLIPBOARD_SERVICE );
        ClipData clipData = ClipData.newPlainText( "text", text );
        clipManager.setPrimaryClip( clipData );
    }

    public static void showSoftInput( View view ) {
        InputMethodManager imm = ( InputMethodManager ) view.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example through
        // hideSoftInput.
        imm.showSoftInput( view, InputMethodManager.SHOW_FORCED );
    }

    /**
     * 防止按钮快速点击
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFast = false;
        // Only an accepted click moves lastClickTime, so the 500 ms window runs from the last
        // accepted click. If a click is accepted at 0, a tap at 300 counts as fast, and a tap at
        // 600 is accepted and restarts the window.
        if ( time - lastClickTime < 500 ) {
            isFast = true;
        } else {
            lastClickTime = time;
        }
        return isFast;
    }


    public static boolean isValidFormat( String format ) {
        // Null or empty input returns false before any matching. matches() needs the whole string
        // to fit the pattern, which is compiled again on every call.
        if ( TextUtils.isEmpty( format ) )
            return false;
        Pattern p = Pattern.compile( "" );
        Matcher m = p.matcher( format );
        return m.matches();
    }

    /**
     * Built from build properties alone, so every device with the same build values gets the same
     * id, and reinstalling the app does not change it. The result is the middle 16-character slice
     * of the upper-case hex digest.
     */
    public final static String getDeviceId() {
        String m_szDevIDShort = "Android" +
                Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE +
                Build.DISPLAY + Build.HOST + Build.ID + Build.MANUFACTURER +
                Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER;
        String m_szId = digestHex( m_szDevIDShort, true );
        return m_szId;
    }

    public static String getMetaData( Context applicationContext, String key ) {
        String metaData = null;
        // Returns null for a null context or key, an unknown package, a missing metadata bundle,
        // or a key that is absent or not stored as a string.
        if ( applicationContext != null && key != null ) {
            try {
                ApplicationInfo ai = applicationContext.getPackageManager().getApplicationInfo( applicationContext.getPackageName(), PackageManager.GET_META_DATA );
                Bundle bundle = null;
                if ( ai != null ) {
                    bundle = ai.metaData;
                }
                if ( bundle != null ) {
                    metaData = bundle.getString( key );
                }
            } catch ( PackageManager.NameNotFoundException e ) {
                Logger.e( TAG, "error " + e.getMessage() );
            }
        }
        return metaData;
    }

    public static void hideSoftInput( View view ) {
        InputMethodManager imm = ( InputMethodManager ) view.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.hideSoftInputFromWindow( view.getWindowToken(), 0 );
    }

    public static boolean isChinaMobile( String phone ){
        boolean _return = false;

        // True when phone starts with any of the listed three-digit prefixes, for example
        // "13012345678"; null, empty or any other prefix gives false.
        if (!TextUtils.isEmpty( phone )){
        String[] strings = {
                "130","131","132",
                "155","156",
                "185","186"};
            for ( String prefix:strings){
                if ( phone.startsWith( prefix ) )
                    return true;
            }
        }
        return _return;
    }

    public static boolean isSchoolCode( String schoolCode){
        // For example, "2301" passes, while null and empty fail.
        return !TextUtils.isEmpty( schoolCode ) && schoolCode.startsWith( "23" );
    }

    public static boolean isValidPassword( String password ){
        // Accepts 7 to 14 characters: a 6-character password fails and a 14-character one passes.
        // password must not be null.
        return password.length() > 6 && password.length() <= 14;
    }
}
