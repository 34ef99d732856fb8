/*
 * Converts between strings, maps, JSON objects and Bundles, and URL-encodes text. The helpers are
 * independent static methods. Most of them return null for null input, and failures are swallowed
 * rather than thrown, with most of them logged.
 */
package com.alipay.bizoperation.framework.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Usage: 对字符串处理的工具类
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class StringUtils {
    private static final String TAG = StringUtils.class.getSimpleName();

    /**
     * encode
     * @param param
     * @return encoded character string
     */
    public static String encode(String param){
        String result = param;
        // Null or empty input is returned unchanged. Anything else is form-encoded as UTF-8, so "a
        // b&c" becomes "a+b%26c".
        if (!TextUtils.isEmpty(param)){
            result = encode(param, "UTF-8");
        }
        return result;
    }

    /**
     * encode
     * @param content
     * @param charset
     * @return encoded character string
     */
    public static String encode(String content, String charset) {
        try {
            return URLEncoder.encode(content, charset);
        } catch (Throwable t) {
            // An unsupported charset or any other failure falls back to the original text instead
            // of throwing.
            return content;
        }
    }


    /**
     * Map to String conversion
     * @param map
     * @return
     */
    public static String  map2String(Map<String, String> map){
        String result = "{}";
        // An empty map gives "{}". Otherwise each entry becomes [key,value] followed by a comma,
        // in the map's iteration order.
        if (map.size() > 0){
            StringBuffer stringBuffer = new StringBuffer("{");

            for (Map.Entry<String, String> entry : map.entrySet()) {
                stringBuffer.append("[").append(entry.getKey())
                        .append(",").append(entry.getValue())
                        .append("],");
            }
            // replaces the last one , with }
            stringBuffer.replace(stringBuffer.length() -1, stringBuffer.length(), "}");
            // Example: a map with a=1 then b=2 builds "{[a,1],[b,2]," and replacing the final
            // comma gives "{[a,1],[b,2]}".
            result = stringBuffer.toString();
        }
        return result;
    }

    /**
     * Map to JSON conversion
     * @param map
     * @return
     */
    public static JSONObject map2Json(Map<String, String> map){
        JSONObject jsonObj = null;

        if (map != null) {
            try {
                jsonObj = new JSONObject();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    jsonObj.put(entry.getKey(), entry.getValue());
                }
            } catch (Throwable e) {
                BioLog.e(TAG, e);
                // A partly filled object is discarded, so callers get either a full copy or null.
                jsonObj = null;
            }
        }
        return jsonObj;
    }


    /**
     * JSON to Map conversion
     * @param jsonObj
     * @return
     */
    public static Map<String, String> json2Map(JSONObject jsonObj){
        Map<String, String> map = null;
        if (jsonObj != null) {
            try {
                map = new HashMap<String, String>();
                // The JSON entry set is cast to raw entries so that keys and values can be read as
                // plain Objects.
                Set<Map.Entry> entries = (Set<Map.Entry>) (Set) jsonObj.entrySet();
                for (Map.Entry entry : entries) {
                    try {
                        // Values go through String.valueOf, so a nested object becomes its string
                        // form and a null value becomes the string "null". An entry that fails is
                        // logged and skipped while the rest are still copied.
                        map.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    } catch (Throwable e) {
                        BioLog.e(TAG, e);
                    }
                }
            } catch (Throwable e) {
                BioLog.e(TAG, e);
                // Unlike a per-entry failure, a failure around the loop discards the whole map.
                map = null;
            }
        }
        return map;
    }


    /**
     * Bundle to Map conversion
     *
     * @param bundle Bundle
     * @return Map
     */
    public static Map<String, Object> bundle2Map(Bundle bundle) {
        Map<String, Object> resultMap = null;

        if (bundle != null) {
            resultMap = new HashMap<String, Object>();
            try {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    Object obj = bundle.get(key);
                    resultMap.put(key, obj);
                }
            } catch (Throwable e) {
                // On failure the entries copied so far are still returned rather than null.
                BioLog.e(e);
            }
        }

        return resultMap;
    }


    /**
     * Bundle to ConcurrentMap conversion, skipping null keys and values
     *
     * @param bundle Bundle
     * @return ConcurrentMap
     */
    public static Map<String, Object> bundle2ConcurrentMap(Bundle bundle) {
        Map<String, Object> resultMap = null;

        if (bundle != null) {
            // ConcurrentHashMap rejects null keys and values, which is why both are filtered out
            // below instead of being copied.
            resultMap = new ConcurrentHashMap<String, Object>();
            try {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    if (key != null) {
                        Object obj = bundle.get(key);
                        if (obj != null) {
                            resultMap.put(key, obj);
                        }
                    }
                }
            } catch (Throwable e) {
                BioLog.e(e);
            }
        }

        return resultMap;
    }
}
