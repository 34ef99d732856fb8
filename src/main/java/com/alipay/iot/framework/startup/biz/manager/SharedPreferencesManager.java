/*
 * Wraps IPreferences.getSuperSharedPreferences with a per-name cache that applies only to
 * MODE_MULTI_PROCESS requests. Requests with an empty name or any other mode go straight through.
 * Excluded names are fetched with mode 0. Other names get an entry in cachedPreferences under the
 * class lock. An entry is reused only while it is younger than its reuse window in
 * keyCacheTtlMillis; otherwise it is fetched again and re-stamped.
 */
package com.alipay.iot.framework.startup.biz.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.startup.api.IPreferences;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 对 getSharedPreferences 的同步包装。MODE_MULTI_PROCESS 模式下按名称缓存实例，
 * 配置了有效期的名称在有效期内复用缓存实例。
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-startup", Product = "portal", Level = "container")
public final class SharedPreferencesManager {
    /**
     * Hot-patch hook. When it is non-null, the methods below first offer the call to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "SharedPreferencesManager";

    private SharedPreferencesManager() {
    }

    /*
     * 这些名称不使用多进程模式，直接以模式0获取
     */
    private static final Set<String> sharedPrefsExcludedKeys = new HashSet<String>() {
        {
            add("UseLogHttpClientConfig");
        }
    };

    /**
     * Reuse window per name, in milliseconds, compared with elapsedRealtime deltas.
     * LOG_SWITCH_MDAP_CORE gets 3 * 60 * 1000 = 180000 ms. A name missing from this map gets a
     * fresh fetch on every call after the first.
     */
    private static final Map<String, Long> keyCacheTtlMillis = new HashMap<String, Long>() {
        {
            put("LOG_SWITCH_MDAP_CORE", 3 * 60 * 1000L);
        }
    };

    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-startup", Product = "portal", Level = "container")
    static final class CachedPreferences {
        SharedPreferences preferences;
        /**
         * Stamp of the last fetch, taken from SystemClock.elapsedRealtime, so changes to the wall
         * clock do not shift expiry.
         */
        long cachedAt;
    }

    /**
     * Only read or written inside synchronized(SharedPreferencesManager.class), because HashMap is
     * not thread-safe.
     */
    private static final Map<String, CachedPreferences> cachedPreferences = new HashMap<String, CachedPreferences>(3);

    /**
     * 非 MODE_MULTI_PROCESS 模式直接返回 IPreferences.getSuperSharedPreferences() 的结果
     */
    public static SharedPreferences getSharedPreferences(IPreferences iPreferences, String sharedPrefsName, int mode) {
        // If a patch reports itself supported, its result replaces the whole method body.
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{iPreferences, sharedPrefsName, mode}, null, changeQuickRedirect, true, "getSharedPreferences(com.alipay.iot.framework.startup.api.IPreferences,java.lang.String,int)", new Class[]{IPreferences.class, String.class, Integer.TYPE}, SharedPreferences.class);
            if (proxy.isSupported) {
                return (SharedPreferences) proxy.result;
            }
        }
        // A null provider yields null, with no caching.
        if (iPreferences == null) {
            return null;
        }
        // Empty or null names bypass the cache, so no entry is ever keyed by an empty name.
        if (TextUtils.isEmpty(sharedPrefsName)) {
            return iPreferences.getSuperSharedPreferences(sharedPrefsName, mode);
        }
        if (mode != Context.MODE_MULTI_PROCESS) {
            return iPreferences.getSuperSharedPreferences(sharedPrefsName, mode);
        }
        // The lock makes the lookup, create and refresh steps atomic, so two threads cannot both
        // create an entry for the same name.
        synchronized (SharedPreferencesManager.class) {
            if (sharedPrefsExcludedKeys.contains(sharedPrefsName)) {
                // 排除的名称把多进程模式校正为0
                return iPreferences.getSuperSharedPreferences(sharedPrefsName, 0);
            }

            final long now = SystemClock.elapsedRealtime();

            CachedPreferences prefs = cachedPreferences.get(sharedPrefsName);
            // First request for a name: fetch it, stamp it and store it.
            if (prefs == null) {
                SharedPreferences sharedPreferences = iPreferences.getSuperSharedPreferences(sharedPrefsName, mode);
                prefs = new CachedPreferences();
                prefs.preferences = sharedPreferences;
                prefs.cachedAt = now;
                cachedPreferences.put(sharedPrefsName, prefs);
                return sharedPreferences;
            }
            // Example: with cachedAt = 1000 and ttl = 180000, now = 61000 gives delta = 60000, so
            // the entry is reused. now = 181000 gives 180000 >= ttl, so it is refetched.
            long delta = now - prefs.cachedAt;
            if (keyCacheTtlMillis.containsKey(sharedPrefsName)) {
                // A null map value counts as 0, and ttl <= 0 forces a refetch.
                long ttl = keyCacheTtlMillis.get(sharedPrefsName) != null ? keyCacheTtlMillis.get(sharedPrefsName) : 0;
                // A delta of zero or less, such as two calls in the same millisecond, also
                // triggers a refetch.
                if (ttl <= 0 || delta <= 0 || delta >= ttl) {
                    prefs.preferences = iPreferences.getSuperSharedPreferences(sharedPrefsName, mode);
                    prefs.cachedAt = now;
                }
            } else {
                prefs.preferences = iPreferences.getSuperSharedPreferences(sharedPrefsName, mode);
                prefs.cachedAt = now;
            }
            return prefs.preferences;
        }
    }
}
