package com.alipay.mobile.common.cache.mem;

/** One value of the memory cache, with its key and the disk directory it belongs to. */
public abstract class Entity<T> {

    protected final String mKey;
    protected final String mCacheDir;
    protected final T mValue;

    public Entity(String key, String cacheDir, T value) {
        mKey = key;
        mCacheDir = cacheDir;
        mValue = value;
    }
}
