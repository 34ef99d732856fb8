/*
 * Static helpers for the cache cleaners: a logger tagged with the "CacheClean" module, a removal
 * log line, and thin pass-throughs to the disk cache that CacheService hands out, for its total
 * size and its matching records.
 */
package com.alipay.xmedia.cache.biz.clean.impl;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.bean.APMCacheParams;
import com.alipay.xmedia.cache.api.disk.model.FileCacheModel;
import com.alipay.xmedia.cache.biz.CacheService;
import com.alipay.xmedia.common.biz.log.Logger;

import java.util.HashSet;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class CleanUtils {

    public static Logger getCacheCleanLog(String tag) {
        return Logger.getLogger(tag).setLogModule("CacheClean");
    }

    public static long getTotalCacheSize() {
        // Asks the current disk cache on every call; this class caches nothing.
        return CacheService.getIns().getDiskCache().getTotalSize();
    }

    public static List<FileCacheModel> queryAllStorageInfo(APMCacheParams params) {
        // Hands the params on unchanged; which records match is decided by the DiskCache
        // implementation.
        return CacheService.getIns().getDiskCache().query(params);
    }

    /** The paths of the records. */
    public static HashSet<String> convertListToHashSet(List<FileCacheModel> models) {
        // A set, so records that share a path give one entry. The result has the Set<String> shape
        // that cleanZombieCache takes as recordedPaths.
        HashSet<String> paths = new HashSet<String>();
        for (FileCacheModel model : models) {
            paths.add(model.path);
        }
        return paths;
    }

    public static void logRemoveFile(Logger logger, String msg) {
        logger.d("remove file: " + msg);
    }
}
