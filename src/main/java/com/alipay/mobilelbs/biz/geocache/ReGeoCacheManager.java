/*
 * In-memory LRU cache of reverse-geocode results, mapping an outer string key to a map of inner
 * keys and ReGeocodeModel values. Unless LBSSwitchConfig.getRegeoCacheToSp() returns 1, the
 * constructor posts a task that reads a Base64-encoded, Java-serialized cache from the
 * "regeocode_sp_filename" preferences. That task merges it with entries added in the meantime.
 * cloneCache builds a deep copy that SaveCacheTask writes back to the same key. Both methods
 * synchronize on the manager, so a copy never overlaps the swap in mergeCache.
 */
package com.alipay.mobilelbs.biz.geocache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobilelbs.biz.core.log.LBSLogAgentUtil;
import com.alipay.mobilelbs.biz.model.ReGeocodeModel;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LRUCache;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName="iot-middleware-network", ExportJarName="unknown", Level="framework", Product="基础组件")
public final class ReGeoCacheManager {
    /**
     * 30 seconds, i.e. 30000 ms.
     */
    private static long cacheExpireMillis = TimeUnit.SECONDS.toMillis(30);
    /**
     * Public atomic flag, initially false, readable and settable across threads without locking.
     */
    public AtomicBoolean isCacheUpdate = new AtomicBoolean(false);
    /**
     * Capacity comes from getRegeoCacheSize(); mergeCache may replace the whole object.
     */
    private LRUCache<String, Map<String, ReGeocodeModel>> cache;
    /**
     * Set to the wall-clock time of each cloneCache call.
     */
    private long lastCloneTime = 0;

    public ReGeoCacheManager() {
        cache = new LRUCache<String, Map<String, ReGeocodeModel>>(
                LBSSwitchConfig.getRegeoCacheSize());
        LoggerFactory.getTraceLogger().info("ReGeoCacheManager", "getCacheFromSharedPreference, start");
        /*
         * 加载历史regeo缓存数据
         */
        if(LBSSwitchConfig.getRegeoCacheToSp() != 1) {

            // The load runs on the LBSLogAgentUtil handler, so the constructor returns before disk
            // data arrives.
            LBSLogAgentUtil.getHandler().post(new Runnable() {

                @Override
                public void run() {
                    LRUCache<String, Map<String, ReGeocodeModel>> cachedCache = getCacheFromSharedPreference() ;
                    if (cachedCache != null) {
                        mergeCache(cachedCache) ;
                    }

                }
            });

        }
    }

    /**
     * The disk copy becomes the live cache and in-memory entries are folded into it; on inner-key
     * conflicts the disk value wins. Example: memory {A:{x:m1}, B:{z:m2}}, disk {A:{x:d1, y:d2}}
     * gives {A:{x:d1, y:d2}, B:{z:m2}}.
     */
    private synchronized void mergeCache(LRUCache<String, Map<String, ReGeocodeModel>> cachedCache) {
        // 缓存中缓存上硬盘缓存内容中没有的项目
        for (Entry<String, Map<String, ReGeocodeModel>> regeocode: cache.entrySet()) {
            if (regeocode == null) {
                continue ;
            }
            if (cachedCache.containsKey(regeocode.getKey())) {
                Map<String, ReGeocodeModel> itemF1 = cachedCache.get(regeocode.getKey()) ;
                Map<String, ReGeocodeModel> itemF2 = regeocode.getValue() ;
                if (itemF2 != null) {
                    // An outer key whose inner map is null on disk gets a fresh HashMap before
                    // memory entries are copied in.
                    if (itemF1 == null) {
                        itemF1 = new HashMap<String, ReGeocodeModel>() ;
                        cachedCache.put(regeocode.getKey(), itemF1) ;
                    }
                    for (Entry<String, ReGeocodeModel> regeoItem: itemF2.entrySet()) {
                        if (regeoItem == null) {
                            continue ;
                        }
                        if (!itemF1.containsKey(regeoItem.getKey())) {
                            itemF1.put(regeoItem.getKey(), regeoItem.getValue()) ;
                        }
                    }
                }
            } else {
                // Moves the inner map reference itself, not a copy.
                cachedCache.put(regeocode.getKey(), regeocode.getValue()) ;
            }
        }

        // Clearing removes only the old cache's entries; inner maps moved over above stay
        // reachable through cachedCache.
        cache.clear() ;
        cache = cachedCache ;
    }

    /**
     * Deep copy with the same capacity: each key gets a new HashMap and each model is cloned.
     * Serializing the copy on another thread is then unaffected by later changes to the live
     * cache.
     */
    final synchronized LRUCache<String, Map<String, ReGeocodeModel>> cloneCache() {
        lastCloneTime = System.currentTimeMillis();
        final long startTime = System.currentTimeMillis();
        LoggerFactory.getTraceLogger().info("ReGeoCacheManager", "cloneLRUCache, startTime=" + startTime);
        final LRUCache<String, Map<String, ReGeocodeModel>> cloneCache = new LRUCache<String, Map<String, ReGeocodeModel>>(
                cache.getmCacheSize());
        for (Entry<String, Map<String, ReGeocodeModel>> item: cache.entrySet()) {
            if (item != null) {
                Map<String, ReGeocodeModel> value = item.getValue();
                Map<String, ReGeocodeModel> newMap = new HashMap<String, ReGeocodeModel>();
                for (Entry<String, ReGeocodeModel> geocode: value.entrySet()) {
                    if (geocode != null) {
                        ReGeocodeModel regeocodeModel = geocode.getValue();
                        newMap.put(geocode.getKey(), regeocodeModel.clone());
                    }
                }
                cloneCache.put(item.getKey(), newMap);
            }
        }
        final long endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        LoggerFactory.getTraceLogger().info("ReGeoCacheManager", "cloneLRUCache, spendTime="+time);
        return cloneCache;
    }

    /**
     * Returns null when nothing is stored, and also when any Throwable occurs during Base64
     * decoding, deserialization or the cast.
     */
    private static LRUCache<String, Map<String, ReGeocodeModel>> getCacheFromSharedPreference() {
        LRUCache<String, Map<String, ReGeocodeModel>> localreGeoCache = null ;
        try {
            long startTime = System.currentTimeMillis() ;
            LoggerFactory.getTraceLogger().info("ReGeoCacheManager", "getCacheFromSP, starTime="+startTime);

            SharedPreferences sp = LauncherApplicationAgent.getInstance().getApplicationContext()
                    .getSharedPreferences("regeocode_sp_filename",
                            Context.MODE_PRIVATE);
            // An absent key yields the empty string, which the next check treats as "no cache".
            String strObject = sp.getString("regeocode_sp_keyname", "");
            if (TextUtils.isEmpty(strObject)) {
                localreGeoCache = null ;
            } else {
                byte[] base64Bytes = Base64.decode(strObject);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                // The cast is unchecked, so generic contents of the wrong type are not detected
                // here.
                localreGeoCache = (LRUCache<String, Map<String, ReGeocodeModel>>) ois
                        .readObject();
                ois.close();
                bais.close();
                long endTime = System.currentTimeMillis() ;
                LoggerFactory.getTraceLogger().info("ReGeoCacheManager", "getCacheFromSP, time spend ="+(endTime-startTime));
            }

        } catch (Throwable e) {
            localreGeoCache = null ;
            LoggerFactory.getTraceLogger().error("ReGeoCacheManager", "getCacheFromSP, msg="+e);
        }
        return localreGeoCache ;
    }
}
