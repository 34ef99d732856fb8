/*
 * Keeps a cache directory under a root path and, per resource type string, one IoTDiskLruCache
 * that records the state of downloaded resource files. initialize must run first: it sets
 * mDcpCachePath, which every path builder and register use, and before it those paths start with
 * "null". Callers register a type, then report each ResourceDBItem as dirty, clean, read or
 * removed. Each report finds the cache by item.resType, and does nothing if that type has no
 * registered cache. Statistics are read from the same map.
 */
package com.alipay.iot.dcpc.core.storage.cache;

import android.text.TextUtils;

import com.alipay.iot.dcpc.core.application.DCPApplicationInfo;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.iot.dcpc.core.storage.cache.disklru.DiskCacheStrategy;
import com.alipay.iot.dcpc.core.storage.cache.disklru.IoTDiskLruCache;
import com.alipay.iot.dcpc.core.storage.database.ResourceDBItem;
import com.alipay.iot.dcpc.core.storage.monitor.StorageMonitor;
import com.alipay.iot.dcpc.core.utils.DCPCConstant;
import com.alipay.iot.dcpc.core.utils.DCPCException;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(ExportJarName = "unknown",BundleName = "iot-middleware-dynamicrelease",Level = "framework",Product = "框架")
public class CacheManager {
    private static final String TAG = "CacheManager";
    private String cacheRoot;
    private String cacheDir;
    private String mDcpCachePath;
    private StorageMonitor mStorageMonitor;
    /**
     * Keyed by resource type string. Holds only the types whose IoTDiskLruCache.open succeeded in
     * register.
     */
    private Map<String, IoTDiskLruCache> mDiskLruCacheMap;

    public CacheManager(String cacheRoot, String cacheDir) {
        mDiskLruCacheMap = new HashMap<>();
        this.cacheRoot = cacheRoot;
        this.cacheDir = cacheDir;
    }

    /**
     * Initialize cache. Create dir for cache.
     *
     * @throws DCPCException
     */
    public void initialize() throws DCPCException {
        // The root is made with mkdir, not mkdirs, so its parent must already exist or the -601
        // error is thrown.
        File file = new File(cacheRoot);
        if (!file.exists()) {
            if (!file.mkdir()) {
                throw new DCPCException(-601, "create cache root error");
            }
        }
        // For example, cacheRoot "/a/cache" and cacheDir "dcp" give "/a/cache/dcp", which is
        // created if missing.
        String dcpCachePath = file.getPath() + "/" + cacheDir;

        file = new File(dcpCachePath);
        if (!file.exists()) {
            if (!file.mkdir()) {
                throw new DCPCException(-601, "create cache path error");
            }
        }
        mDcpCachePath = file.getPath();
    }

    public String getDcpCachePath() {
        return mDcpCachePath;
    }

    /**
     * Get cache file save path from database item.
     *
     * @param item database item.
     * @return cache file save path.
     */
    public String getResourcePath(ResourceDBItem item) throws DCPCException {
        DCPCConstant.ResourceType resourceType = item.getResourceType();
        // Builds "<cache path>/<type name>/<identify>.<suffix>", so identify "r1" of a type with
        // suffix "zip" ends in "/r1.zip". The call to getResourceDir also creates the type folder.
        String resPath = this.getResourceDir(item) + "/" + item.identify + "." + resourceType.getResSuffix();
        DCPLogger.i(TAG, " ResourcePath , target: " + item.resourceKey + ", path: " + resPath);
        return resPath;
    }

    /**
     * Get resource dir.
     *
     * @param item
     * @return resource dir.
     */
    public String getResourceDir(ResourceDBItem item) throws DCPCException {
        String resourceDir = getDcpCachePath() + "/" + item.getResourceType().getTypeName();
        File file = new File(resourceDir);
        if (!file.exists()) {
            // mkdirs, unlike initialize, also creates missing parents. A folder that already
            // exists is reused without error.
            if (!file.mkdirs()) {
                throw new DCPCException(-601, "create cache path error");
            }
        }
        DCPLogger.i(TAG, " ResourceDir , target: " + item.resourceKey + ", dir: " + file.getPath());
        return file.getPath();
    }

    /**
     * Register resource cache strategy.
     *
     * @param resType
     */
    public void register(String resType) {
        // A repeated resType is caught before validation, so the strategy factory is not consulted
        // again.
        if (mDiskLruCacheMap.containsKey(resType)) {
            DCPLogger.i(TAG, resType + ", has already register cache strategy");
            return;
        }
        DiskCacheStrategy strategy = DiskCacheStrategyFactory.getInstance();
        if (TextUtils.isEmpty(resType) || strategy == null) {
            DCPLogger.i(TAG, " Invalid cache strategy register!");
            return;
        }
        // The cache lives in a folder named by the raw resType string under the cache path, so
        // initialize must have run.
        File strategyDir = new File(getDcpCachePath() + "/" + resType);
        IoTDiskLruCache cache = null;
        try {
            cache = IoTDiskLruCache.open(strategyDir, 320002449, strategy.getMaxCacheSize(resType),strategy);
            mDiskLruCacheMap.put(resType, cache);
        } catch (IOException e) {
            DCPLogger.e(TAG, " Register DiskLRUCache Exception");
        }

    }

    /**
     * Record dirty cache status.
     *
     * @param item ResourceDBItem
     */
    public void recordDirtyCache(ResourceDBItem item) {
        if (item == null) {
            DCPLogger.e(TAG, "recordDirtyCache but item is null");
            return;
        }
        // A null cache means the type was never registered or its open failed. Then the call only
        // logs.
        IoTDiskLruCache cache = mDiskLruCacheMap.get(item.resType);
        DCPLogger.i(TAG, "recordDirtyCache resType:" + item.resType + ",key:" + item.identify);
        if (cache != null) {
            try {
                // The result of edit is not kept.
                cache.edit(item.identify);
            } catch (IOException ex) {
                DCPLogger.e(TAG, "recordDirtyCache Exception");
            }
        }

    }

    /**
     * Check if file exist.
     *
     * @param item ResourceDBItem
     * @return true if the cache file exists.
     */
    public boolean isCacheFileExist(ResourceDBItem item) {
        if (item == null) {
            DCPLogger.e(TAG, "isCacheFileExist but item is null");
            return false;
        }
        // Only the path stored on the item is checked. The IoTDiskLruCache is not asked.
        return isCacheFileExistFromPath(item.fileSavePath);
    }

    /**
     * Check if file exist.
     *
     * @param filePath file path to check
     * @return true if the file exists.
     */
    public boolean isCacheFileExistFromPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            DCPLogger.e(TAG, "isCacheFileExist but itemFilePath is null");
            return false;
        }
        return new File(filePath).exists();
    }


    /**
     * Record clean cache status.
     *
     * @param item
     */
    public void recordCleanCache(ResourceDBItem item) {
        if (item == null) {
            DCPLogger.e(TAG, "recordCleanCache but item is null");
            return;
        }
        IoTDiskLruCache cache = mDiskLruCacheMap.get(item.resType);
        DCPLogger.i(TAG, "recordCleanCache resType:" + item.resType + ",key:" + item.identify);
        if (cache != null) {
            try {
                // The item's file size is passed to commit, which ties this entry to that byte
                // count.
                cache.edit(item.identify).commit(item.getFileSize());
            } catch (IOException e) {
                DCPLogger.e(TAG, "recordCleanCache exception");
            }
        }
    }

    /**
     * Record read cache status.
     *
     * @param item
     */
    public boolean recordReadCache(ResourceDBItem item) {
        // Returns false in three cases: item is null, the type has no cache, or get throws
        // IOException. Otherwise it returns whatever get reports.
        if (item == null) {
            DCPLogger.e(TAG, "recordCleanCache but item is null");
            return false;
        }
        IoTDiskLruCache cache = mDiskLruCacheMap.get(item.resType);
        DCPLogger.i(TAG, "recordReadCache resType:" + item.resType + ",key:" + item.identify);
        if (cache != null) {
            try {
                return cache.get(item.identify);
            } catch (IOException e) {
                DCPLogger.e(TAG, "recordCleanCache exception");
            }
        }
        return false;
    }

    /**
     * Remove dirty cache.
     *
     * @param item ResourceDBItem.
     */
    public void removeDirtyCache(ResourceDBItem item) {
        if (item == null) {
            DCPLogger.e(TAG, "removeDirtyCache but item is null");
            return;
        }
        IoTDiskLruCache cache = mDiskLruCacheMap.get(item.resType);
        DCPLogger.i(TAG, "removeDirtyCache resType:" + item.resType + ",key:" + item.identify);
        if (cache != null) {
            try {
                // Opens an edit on the key and aborts it at once.
                cache.edit(item.identify).abort();
            } catch (IOException e) {
                DCPLogger.e(TAG, "removeDirtyCache exception");
            }
        }
    }

    /**
     * remove item from cache.
     *
     * @param item ResourceDBItem.
     */
    public void removeCacheItem(ResourceDBItem item) {
        if (item == null) {
            DCPLogger.e(TAG, "removeDirtyCache but item is null");
            return;
        }
        IoTDiskLruCache cache = mDiskLruCacheMap.get(item.resType);
        DCPLogger.i(TAG, "removeDirtyCache resType:" + item.resType + ",key:" + item.identify);
        if (cache != null) {
            try {
                cache.remove(item.identify);
            } catch (IOException e) {
                DCPLogger.e(TAG, "removeCache exception");
            }
        }
    }

    /**
     * Remove cache from磁盘.
     */
    public void removeCache(String resType) {
        if (TextUtils.isEmpty(resType)) {
            DCPLogger.e(TAG, " removeCache with empty resource type");
            return;
        }
        // The cache leaves the map before delete runs, so even if delete throws, this type must be
        // registered again before it is used.
        IoTDiskLruCache cache = mDiskLruCacheMap.remove(resType);
        if (cache == null) {
            return;
        }
        try {
            // A failed delete is only printed, and the cache is already out of the map.
            cache.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete a file, or a directory with all its content.
     *
     * @param file
     * @return true if everything was deleted.
     */
    public static boolean deleteFiles(File file) {
        // Deletes depth first: the children of a folder go before the folder itself. The loop
        // stops at the first child that fails, so a partial delete returns false.
        if (file.isDirectory()) {
            String[] childs = file.list();
            for (int i = 0; i < childs.length; i++) {
                boolean flag = deleteFiles(new File(file, childs[i]));
                if (!flag) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * Db downgrade.
     */
    public static void dbDowngrade() {
        // Uses a fixed folder under the app files directory. It does not read cacheRoot or
        // cacheDir of any instance, and no registered cache is taken out of a map.
        String cachePath = DCPApplicationInfo.getInstance().getContext().getFilesDir().getAbsolutePath() + "/cache/iot-dcpc";
        File file = new File(cachePath);
        if (file.exists()) {
            deleteFiles(file);
        }
        DCPLogger.i(TAG, "database downgrade");
    }

    /**
     * Counts registered resource types, not the entries inside them.
     */
    public int getCacheEntrySize(){
        return mDiskLruCacheMap.size();
    }

    public Map<DCPCConstant.ResourceType, CacheStatistics> getTypeCacheStatistics(){
        // Builds a fresh map on each call, one CacheStatistics per registered type.
        Map<DCPCConstant.ResourceType, CacheStatistics> res = new ConcurrentHashMap<>();
        for (Map.Entry<String,IoTDiskLruCache> stringIoTDiskLruCacheEntry : mDiskLruCacheMap.entrySet()) {
            CacheStatistics statistics = new CacheStatistics();
            // This is the number of registered types, so it is the same in every statistics
            // object. With two types registered, both get 2.
            statistics.totalCacheEntries = mDiskLruCacheMap.entrySet().size();
            IoTDiskLruCache diskLruCache = stringIoTDiskLruCacheEntry.getValue();
            statistics.cacheEntries = diskLruCache.entrySize();
            // cacheTotalSize holds the configured maximum, while cacheSize holds the current size.
            statistics.cacheTotalSize = diskLruCache.getMaxSize();
            statistics.cacheSize = diskLruCache.size();
            // A type string that getResourceType cannot map gives null, and that type is left out
            // of the result.
            DCPCConstant.ResourceType resourceType = DCPCConstant.ResourceType.getResourceType(stringIoTDiskLruCacheEntry.getKey());
            if(resourceType != null) {
                res.put(resourceType, statistics);
            }
        }
        return res;
    }

}
