package com.alipay.mobilelbs.biz.util;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map that drops its least recently used entry beyond mCacheSize entries. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class LRUCache<K, V> extends LinkedHashMap<K, V> {

    private static final long serialVersionUID = 1L;

    private final int mCacheSize;

    public LRUCache(int cacheSize) {
        super(16, 0.75f, true);
        mCacheSize = cacheSize;
    }

    public int getmCacheSize() {
        return mCacheSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > mCacheSize;
    }
}
