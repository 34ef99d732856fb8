/*
 * Wraps one private SharedPreferences file with a put and a get that choose the typed accessor
 * from the runtime class of the value. put stores Integer, Long, Boolean and Float natively and
 * any other value as String.valueOf text, and saves asynchronously with apply. get picks its
 * getter from the type of the default, so a caller must pass a default of the same type the value
 * was stored with.
 */
package com.alipay.zoloz.hardware.camera.preview.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The preview's persisted values (last render fps, beauty level) in a private preference file.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class SPManager {
    private static final String NAME = "zoloz_camera_preview";
    private final SharedPreferences preferences;

    private SPManager(Context context) {
        // Uses the application context so an instance does not keep an Activity alive.
        this.preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SPManager newInstance(Context context) {
        return new SPManager(context);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as text; a Double 1.5 is stored as "1.5" and later needs a
            // String default to be read back.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    /** The stored value, or defaultValue when there is none; its type follows defaultValue. */
    public Object get(String key, Object defaultValue) {
        // An absent key returns the default itself without going through a typed getter.
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        // A stored type that differs from the default's type makes the SharedPreferences getter
        // throw ClassCastException; for example, an Integer 30 read with the default 30L.
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        return preferences.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
