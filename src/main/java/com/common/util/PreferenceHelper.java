package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in a named SharedPreferences file. The value's type is taken
 * from the value given (or from the default when reading): String, Integer, Long, Boolean or
 * Float.
 */
public class PreferenceHelper {

    /**
     * Any type other than the four boxed ones is stored as its toString(). The value's runtime
     * type picks the putter, so it has to match the type the reader asks for later.
     */
    public static void put(Context context, String name, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value is passed as a null String, which the editor treats as removing the
            // key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // commit() writes before it returns, so a read straight after sees the value.
        editor.commit();
    }

    public static void putString(Context context, String name, String key, String value) {
        put(context, name, key, value);
    }

    public static void saveString(Context context, String name, String key, String value) {
        put(context, name, key, value);
    }

    /**
     * Returns the stored value, or defaultValue when the key is not stored.
     */
    public static Object get(Context context, String name, String key, Object defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // The default's type picks the getter. A key stored under another type makes that getter
        // throw ClassCastException.
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // A null default, or one of any other type, reads the value as a String.
        return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
