/*
 * Keeps a list of FileCacheModel per url in an LruCache. A single put appends to that list and a
 * list put replaces it, while get returns the list's first element.
 */
package com.alipay.xmedia.cache.biz.diskcache.memory;

import android.support.v4.util.LruCache;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.disk.model.FileCacheModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级缓存
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class L2Cache implements APML2Cache {

    //同一个key下可能有多个FileCacheModel
    private LruCache<String, List<FileCacheModel>> mCache;

    /**
     * LruCache counts each entry as 1 because sizeOf is not overridden here, so size caps the
     * number of urls, not the number of models.
     */
    public L2Cache(int size) {
        mCache = new LruCache<>(size);
    }

    @Override
    public FileCacheModel get(String url) {
        List<FileCacheModel> result = mCache.get(url);
        if (result != null && result.size() > 0) {
            return result.get(0); //获取第一个
        }
        return null;
    }

    @Override
    public List<FileCacheModel> getList(String url) {
        return mCache.get(url);
    }

    @Override
    public void put(String url, FileCacheModel model) {
        // Appends to the list object already held in the cache and re-puts it, which marks the url
        // most recently used; for example, put(u,a) then put(u,b) gives [a,b], and get(u) returns
        // a.
        List<FileCacheModel> old = getList(url);
        if (old == null) {
            old = new ArrayList<>();
        }
        old.add(model);
        mCache.put(url, old);
    }

    @Override
    public void put(String url, List<FileCacheModel> models) {
        // Stores the caller's list object itself, so later single puts for this url append to that
        // same list.
        mCache.put(url, models);
    }

    @Override
    public void remove(String url) {
        mCache.remove(url);
    }
}
