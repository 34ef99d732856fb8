/*
 * Converts a fastjson JSONObject into a plain HashMap keyed by field name, and a null object
 * yields null.
 */
package com.alipay.zoloz.common.utils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "\u5e93")
public final class JsonUtils {
    /**
     * When non-null, json2Map first passes its argument and signature to PatchProxy.proxy and
     * returns that result if it reports isSupported; otherwise the body below runs.
     */
    public static ChangeQuickRedirect 支Asm;

    public static Map<String, Object> json2Map(JSONObject jsonObject) {
        Map<String, Object> hashMap;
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
            // Copies the object's backing map directly, so null values are kept on this path; if
            // the copy throws, the loop below rebuilds the map key by key and drops null values.
            hashMap = new HashMap<>(jsonObject.getInnerMap());
        } catch (Throwable throwable) {
            hashMap = new HashMap<>();
            for (String key : jsonObject.keySet()) {
                Object value = jsonObject.get(key);
                if (value != null) {
                    hashMap.put(key, value);
                }
            }
        }
        return hashMap;
    }
}
