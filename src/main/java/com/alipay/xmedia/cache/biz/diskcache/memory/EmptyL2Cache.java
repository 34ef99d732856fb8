/*
 * Does nothing: it stores nothing, so every lookup misses. DiskCacheCreator.create() picks it when
 * memory caching is turned off.
 */
package com.alipay.xmedia.cache.biz.diskcache.memory;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.disk.model.FileCacheModel;

import java.util.List;

/**
 * 空内存实现
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class EmptyL2Cache implements APML2Cache {
    /**
     * Always returns null, so callers see a miss for every url.
     */
    @Override
    public FileCacheModel get(String url) {
        return null;
    }

    /**
     * Returns null rather than an empty list, so callers must check for null.
     */
    @Override
    public List<FileCacheModel> getList(String url) {
        return null;
    }

    @Override
    public void put(String url, FileCacheModel model) {

    }

    @Override
    public void put(String url, List<FileCacheModel> list) {

    }

    @Override
    public void remove(String url) {

    }
}
