package com.alipay.xmedia.cache.api.disk;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.bean.APMCacheParams;
import com.alipay.xmedia.cache.api.disk.model.FileCacheModel;

import java.util.List;
import java.util.Set;

/** The media disk cache: files under one directory, each with a record of key, size, times and owner. */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface DiskCache {

    /** Where the file of a key is kept. */
    String genPathByKey(String key);

    /** Records the file at genPathByKey(key). */
    boolean save(String key, int type, int tag, String businessId, long expiredTime);

    /** Records the file at path. */
    boolean save(String key, String path, int type, int tag, String extra, String businessId, long expiredTime);

    /** The record of a key whose file still exists, or null. */
    FileCacheModel get(String key);

    /** Removes a key's record and file. */
    boolean remove(String key);

    void remove(List<FileCacheModel> models);

    /** Removes the least recently used files until the cache fits its size. */
    void trim();

    List<String> queryAllBusiness();

    /** Up to limit records that have expired, skipping white-listed businesses when asked. */
    List<FileCacheModel> queryExpiredRecords(int limit, boolean skipWhiteList);

    /** The records that match the params. */
    List<FileCacheModel> query(APMCacheParams params);

    /** Businesses whose files never expire. */
    void setupExpiredWhiteList(Set<String> businessIds);

    /** Bytes of all recorded files. */
    long getTotalSize();

    String getCacheDir();
}
