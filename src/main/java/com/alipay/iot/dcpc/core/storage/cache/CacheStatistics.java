/*
 * Holds plain counters for one resource type's disk cache, with a toString that prints them all.
 * CacheManager.getTypeCacheStatistics fills the first four fields and leaves cacheHitCount and
 * requestCount at 0.
 */
package com.alipay.iot.dcpc.core.storage.cache;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown",BundleName = "iot-middleware-dynamicrelease",Level = "framework",Product = "框架")
public class CacheStatistics {
    /**
     * The number of types registered in the CacheManager, not the number of entries in this cache.
     */
    public int totalCacheEntries;
    public int cacheEntries;
    public long cacheTotalSize;
    public long cacheSize;
    public int cacheHitCount;
    public int requestCount;

    @Override
    public String toString() {
        return "{" +
                "totalCacheEntries=" + totalCacheEntries +
                ", cacheEntries=" + cacheEntries +
                ", cacheTotalSize=" + cacheTotalSize +
                ", cacheSize=" + cacheSize +
                ", cacheHitCount=" + cacheHitCount +
                ", requestCount=" + requestCount +
                '}';
    }
}
