/*
 * Null-tolerant readers pull typed values out of a Bundle or a fastjson JSONObject and return the
 * caller's default on a missing key, a null source or a failed conversion. Thin lookups reach
 * Nebula services and providers, the global context and the debug flag. The JSON readers accept
 * either an already parsed object or array, or text that parses to one.
 */
package com.alipay.mobile.nebula.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.context.H5GlobalApplication;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebulacore.Nebula;

/**
 * Helpers of the container: typed reads of page parameters and JSON, and the services, providers and context of the container.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public final class H5Utils {
    private H5Utils() {
    }

    public static String getString(Bundle bundle, String key) {
        // The short forms default to an empty string, not null.
        return getString(bundle, key, "");
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        // Any non-null value is turned into text with String.valueOf, so the number 5 becomes "5".
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null || key == null) {
            return defaultValue;
        }
        Object value = json.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        // containsKey separates a missing key, which gives the default, from a present key, which
        // always goes on to getIntValue even when its value is null.
        if (json == null || !json.containsKey(key)) {
            return defaultValue;
        }
        // A value that cannot be converted, such as "abc", throws inside getIntValue and yields
        // the default.
        try {
            return json.getIntValue(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null || !json.containsKey(key)) {
            return defaultValue;
        }
        try {
            return json.getBooleanValue(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        Object value = json.get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        // Text is parsed, so a field holding {"a":1} as a string returns that object; text that is
        // empty or not an object gives the default.
        if (value instanceof String) {
            JSONObject parsed = parseObject((String) value);
            return parsed == null ? defaultValue : parsed;
        }
        return defaultValue;
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        Object value = json.get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String) {
            try {
                // Text that fails to parse or parses to null gives the default instead of
                // throwing.
                JSONArray parsed = JSON.parseArray((String) value);
                return parsed == null ? defaultValue : parsed;
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Null for empty or malformed text.
     */
    public static JSONObject parseObject(String text) {
        // TextUtils.isEmpty covers both null and empty text.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (Exception e) {
            // Malformed text is logged and turned into null, so callers only have to check for
            // null.
            H5Log.e("H5Utils", "parseObject " + e);
            return null;
        }
    }

    public static Object findServiceByInterface(String interfaceName) {
        return Nebula.findServiceByInterface(interfaceName);
    }

    public static <T> T getProvider(String name) {
        return Nebula.getProviderManager().getProvider(name);
    }

    public static Context getContext() {
        return H5GlobalApplication.getContext();
    }

    /**
     * Null while no global context is set.
     */
    public static Resources getNebulaResources() {
        Context context = getContext();
        return context == null ? null : context.getResources();
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the app flags; a null context counts as not debuggable.
     */
    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
