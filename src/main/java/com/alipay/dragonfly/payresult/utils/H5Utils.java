/*
 * Typed lookups with a default value, over a fastjson JSONObject or an Android Bundle. Every
 * overload funnels into one of the two getValue methods. These return the stored value only when
 * it is non-null and its class is the default's class or a subclass of it; otherwise the default
 * comes back.
 */
package com.alipay.dragonfly.payresult.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class H5Utils {

    public static JSONObject getJSONObject(JSONObject params, String key, JSONObject defVal) {
        // A null default becomes an empty JSONObject, because getValue returns a null default at
        // once and needs the default's class for the type check.
        return getValue(params, key, defVal == null ? new JSONObject() : defVal);
    }

    public static String getString(JSONObject params, String key) {
        return getString(params, key, "");
    }

    public static String getString(JSONObject params, String key, String defVal) {
        return getValue(params, key, defVal == null ? "" : defVal);
    }

    public static boolean getBoolean(Bundle params, String key, boolean defVal) {
        return getValue(params, key, defVal);
    }

    public static int getInt(Bundle params, String key) {
        return getInt(params, key, 0);
    }

    public static int getInt(Bundle params, String key, int defVal) {
        return getValue(params, key, defVal);
    }

    public static boolean getBoolean(JSONObject params, String key, boolean defVal) {
        return getValue(params, key, defVal);
    }

    public static int getInt(JSONObject params, String key) {
        return getInt(params, key, 0);
    }

    public static int getInt(JSONObject params, String key, int defVal) {
        return getValue(params, key, defVal);
    }

    public static <T> T getValue(JSONObject params, String key, T defVal) {
        // A null or empty object yields the default without looking up the key.
        if (null == params || params.isEmpty()) {
            return defVal;
        }
        if (defVal == null) {
            return defVal;
        }
        if (params.containsKey(key)) {
            Object value = params.get(key);
            // Primitive defaults box to Integer or Boolean, so for getInt a stored Long 5 fails
            // this check and the default, such as 0, is returned.
            if (value != null && defVal.getClass().isAssignableFrom(value.getClass())) {
                defVal = (T) value;
            } else {
                BioLog.i("H5Utils", "[key] " + key + " [value] " + value);
            }
        }
        return defVal;
    }

    public static <T> T getValue(Bundle params, String key, T defVal) {
        try {
            // Unlike the JSONObject variant, an empty key also yields the default, and any
            // Exception is logged before the default is returned.
            if (null == params || TextUtils.isEmpty(key)) {
                return defVal;
            }
            if (defVal == null) {
                return defVal;
            }
            if (params != null && params.containsKey(key)) {
                Object value = params.get(key);
                if (value != null && defVal.getClass().isAssignableFrom(value.getClass())) {
                    defVal = (T) value;
                } else {
                    BioLog.d("H5Utils", "[key] " + key + " [value] " + value);
                }
            }
        } catch (Exception e) {
            BioLog.e("H5Utils", e.toString());
        }
        return defVal;
    }
}
