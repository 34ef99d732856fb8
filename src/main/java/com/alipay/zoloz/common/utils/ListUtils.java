/*
 * Provides emptiness checks for List, Map and Set that accept null, plus two conversions between a
 * fastjson JSONObject and a String-keyed map. Both conversions return null for null input. They
 * also return null, after logging through ComLog, if copying throws.
 */
package com.alipay.zoloz.common.utils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "\u5e93")
public class ListUtils {
    /**
     * When non-null, each public method hands its arguments and signature string to
     * PatchProxy.proxy and returns the proxy's result if isSupported is set; otherwise its own
     * body runs.
     */
    public static ChangeQuickRedirect 支Asm;

    public static boolean isListEmpty(List list) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, null, 支Asm, true, "isListEmpty(java.util.List)", new Class[]{List.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Null and empty are treated alike, so callers can skip a separate null check.
        return list == null || list.isEmpty();
    }

    public static boolean isMapEmpty(Map map) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map}, null, 支Asm, true, "isMapEmpty(java.util.Map)", new Class[]{Map.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return map == null || map.isEmpty();
    }

    public static boolean isSetEmpty(Set set) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{set}, null, 支Asm, true, "isSetEmpty(java.util.Set)", new Class[]{Set.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return set == null || set.isEmpty();
    }

    public static Map<String, String> json2Map(JSONObject jsonObject) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonObject}, null, 支Asm, true, "json2Map(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            }
        }
        if (jsonObject == null) {
            return null;
        }
        try {
            // Entries are copied as the JSON object holds them, with no conversion of values to
            // strings, even though the declared type is Map<String, String>.
            Map hashMap = new HashMap();
            for (Map.Entry entry : jsonObject.entrySet()) {
                hashMap.put(entry.getKey(), entry.getValue());
            }
            return hashMap;
        } catch (Throwable throwable) {
            // Any failure during the copy is logged and turned into a null result, so callers must
            // handle null even for non-null input.
            ComLog.e(throwable);
            return null;
        }
    }

    public static JSONObject map2Json(Map<String, String> map) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map}, null, 支Asm, true, "map2Json(java.util.Map)", new Class[]{Map.class}, JSONObject.class);
            if (proxy.isSupported) {
                return (JSONObject) proxy.result;
            }
        }
        if (map == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry entry : map.entrySet()) {
                // Each key and value is cast to String; a non-String entry in a raw map throws
                // ClassCastException, which the catch below logs and turns into null.
                jsonObject.put((String) entry.getKey(), (String) entry.getValue());
            }
            return jsonObject;
        } catch (Throwable throwable) {
            ComLog.e(throwable);
            return null;
        }
    }
}
