/*
 * Wraps SharedPreferences with one get and one put that pick the typed accessor at runtime, get
 * from the type of the default and put from the type of the value. Both go through prefs, which
 * opens the named file in private mode. The shorter overloads fill in the default space, and put
 * writes in the background unless sync is set.
 */
package com.alipay.zoloz.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Typed values in SharedPreferences; without a space name they live in "sp_smile_data". A value
 * is read as the type of the default given.
 */
public final class SharedPreferenceUtils {
    public static final String DEFAULT_SPACE = "sp_smile_data";

    private SharedPreferenceUtils() {
    }

    private static SharedPreferences prefs(Context context, String spaceName) {
        return context.getSharedPreferences(spaceName, Context.MODE_PRIVATE);
    }

    public static <T> T get(Context context, String key, T defaultValue) {
        return get(context, DEFAULT_SPACE, key, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String spaceName, String key, T defaultValue) {
        SharedPreferences sp = prefs(context, spaceName);
        // Checked first, so a missing key returns the caller's default object itself, even a null
        // one.
        if (!sp.contains(key)) {
            return defaultValue;
        }
        try {
            Object value;
            // The branch follows the default, not the stored value: an int stored under the key
            // and read with a Long default makes getLong throw ClassCastException, and the default
            // is returned.
            if (defaultValue instanceof Boolean) {
                value = sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Integer) {
                value = sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                value = sp.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                value = sp.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Set) {
                value = sp.getStringSet(key, (Set<String>) defaultValue);
            } else {
                // Any other default, null included, is read as a String; a non-null default of
                // another type, such as a Double, fails the String cast with ClassCastException
                // and is returned as it stands.
                value = sp.getString(key, (String) defaultValue);
            }
            return (T) value;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void put(Context context, String key, Object value) {
        put(context, false, DEFAULT_SPACE, key, value);
    }

    public static void put(Context context, String spaceName, String key, Object value) {
        put(context, false, spaceName, key, value);
    }

    /**
     * sync writes before returning (commit), otherwise in the background (apply).
     */
    @SuppressWarnings("unchecked")
    public static void put(Context context, boolean sync, String spaceName, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, spaceName).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Anything else is stored as its String.valueOf text: a Double 1.5 is saved as "1.5"
            // and must be read back with a String default.
            editor.putString(key, String.valueOf(value));
        }
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static void putSyn(Context context, String key, Object value) {
        put(context, true, DEFAULT_SPACE, key, value);
    }

    public static void remove(Context context, String key) {
        remove(context, DEFAULT_SPACE, key);
    }

    public static void remove(Context context, String spaceName, String key) {
        // remove and clear always write with apply, in the background, whatever sync setting
        // earlier puts used.
        prefs(context, spaceName).edit().remove(key).apply();
    }

    public static void clear(Context context, String spaceName) {
        prefs(context, spaceName).edit().clear().apply();
    }
}
