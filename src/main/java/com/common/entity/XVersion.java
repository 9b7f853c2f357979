package com.common.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * The app's version code against the one recorded when the guide was last left: the guide shows
 * on the first start and after each update.
 */
public class XVersion {
    private static final String PREFS_NAME = "prefs_version";
    private static final String KEY_LAST_VERSION = "key_last_version";

    private Context context;

    public XVersion(Context context) {
        this.context = context;
    }

    private int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gives 0, which still differs from the unset value -1.
            return 0;
        }
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** True when no version was recorded yet, or a different one was. */
    public boolean showGuide() {
        // -1 marks that nothing has been recorded, so a fresh install shows the guide.
        return getPrefs().getInt(KEY_LAST_VERSION, -1) != getVersionCode();
    }

    /** Records the running version, so the guide stays hidden until the next update. */
    public void saveLastVersion() {
        // commit writes synchronously, so the value is stored before this returns.
        getPrefs().edit().putInt(KEY_LAST_VERSION, getVersionCode()).commit();
    }
}
