/*
 * Process-wide string cache with optional per-key expiry, held in static concurrent maps so every
 * caller sees the same entries. Expiry is checked lazily: get removes a timed-out entry when it is
 * read, and nothing else removes it.
 */
package com.alipay.iot.middleware.clientaibiz.base;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ResultCache {
    private static final String TAG = "ResultCache";
    private static ResultCache sInstance = new ResultCache();
    private static Map<String, String> data = new ConcurrentHashMap<>();
    private static Map<String, Long> expireTime = new ConcurrentHashMap<>();

    private static final long DURATION = 10 * 60 * 1000;

    public static ResultCache getsInstance() {
        return sInstance;
    }

    /**
     * Example: put(k, v, 600000) at time 1,000 stores expireAt 601,000. get(k) at 601,000 still
     * returns v, while at 601,001 it removes k and returns null. Keys with no expireTime entry
     * never expire.
     */
    public String get(String key) {
        if (data.containsKey(key)) {
            // 取出来看看是否过期
            Long expireAt = expireTime.get(key);
            if (expireAt != null) {
                long expire = expireAt.longValue();
                if (System.currentTimeMillis() > expire) {
                    AI_LOG.d(TAG, "Data is expired, key: " + key);
                    data.remove(key);
                    expireTime.remove(key);
                    return null;
                }
            }
            AI_LOG.i(TAG, "get result from cache, key: " + key + " result:" +data.get(key));
            return data.get(key);
        } else {
            return null;
        }
    }

    /**
     * Stores the value without touching expireTime, so an expiry set earlier for the same key
     * still applies. An empty or null key or value is logged but not stored.
     */
    public void put(String key, String val) {
        AI_LOG.d(TAG, "put data into cache, key: " + key + ", data: " + val);
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
            data.put(key, val);
        }
    }

    public void put(String key, String val, long duration) {
        AI_LOG.d(TAG, "put data into cache, key: " + key + ", data: " + val + ", duration: " + duration);
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
            data.put(key, val);
            expireTime.put(key, System.currentTimeMillis() + duration);
        }
    }
}
