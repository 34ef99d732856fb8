/*
 * Collects the settings for a disk cache and builds it into an LruDiskCache. Callers get an
 * instance from newInstance, set options through chained setters that each return this, then call
 * create(). create() fills in a default file name generator and a memory cache for any left unset,
 * and writes them back into the fields. A second create() on the same instance therefore passes
 * the same generator and memory cache objects to the new LruDiskCache.
 */
package com.alipay.xmedia.cache.biz.diskcache.impl;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.disk.DiskCache;
import com.alipay.xmedia.cache.biz.diskcache.memory.APML2Cache;
import com.alipay.xmedia.cache.biz.diskcache.memory.EmptyL2Cache;
import com.alipay.xmedia.cache.biz.diskcache.memory.L2Cache;
import com.alipay.xmedia.cache.biz.diskcache.naming.FileCacheGenerator;
import com.alipay.xmedia.cache.biz.diskcache.naming.MultiDirFileGenerator;

import java.io.File;

/**
 * <p>创建DiskCache需要配置的参数较多，所以封装了默认DiskCache的构建过程。
 * 默认的DiskCache是{@link LruDiskCache}</p>
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class DiskCacheCreator {

    //---------------------可配置内容------------------------------//
    /**
     * 默认磁盘缓存的容量 100mb
     */
    private static final long CACHE_MAX_SIZE = 100 * 1024 * 1024;
    /**
     * 100 * 1024 * 1024 is 104,857,600, computed in int without overflow and then widened to long;
     * create() passes it unchanged unless setDiskCacheMaxSize replaces it.
     */
    private long diskCacheMaxSize = CACHE_MAX_SIZE;
    /**
     * 同一个文件存放数量
     */
    private static final int DEFAULT_EXPIRED_COUNT = 10;
    private int expiredCount = DEFAULT_EXPIRED_COUNT;

    /**
     * 给DiskCache提供文件名的生成器
     */
    private FileCacheGenerator fileNameGenerator;
    /**
     * 内存缓存最大容量 1000
     */
    private static final int L2CACHE_SIZE = 1000;
    /**
     * Only used when create() builds its own L2Cache; it is ignored if setMemCache supplied a
     * cache or needMemCache(false) was called.
     */
    private int memCacheMaxSize = L2CACHE_SIZE;
    /**
     * 给DiskCache使用的内存缓存
     */
    private APML2Cache memCache;

    /**
     * 是否需要内存缓存
     */
    private boolean needMemCache = true;

    //---------------------通过构造方法进行配置------------------------------//
    /**
     * fileNameGenerator 可有可无
     * context
     * cacheDir
     */
    private Context context;
    private File cacheDir;

    /**
     * Private, so instances come only from the newInstance factories.
     */
    private DiskCacheCreator(Context context, File cacheDir) {
        this.context = context;
        this.cacheDir = cacheDir;
    }

    /***********************************************************************************************
     * 初始化DiskCacheCreator
     * 创建默认DiskCache较为灵活，根据传入的文件夹路径选择构造方法
     **********************************************************************************************/
    public static DiskCacheCreator newInstance(Context context, String cacheDir) {
        // The string is wrapped as a File without checking that the directory exists.
        return new DiskCacheCreator(context, new File(cacheDir));
    }

    public static DiskCacheCreator newInstance(Context context, File cacheDir) {
        return new DiskCacheCreator(context, cacheDir);
    }

    /**
     * 设置文件名生成器，未设置时创建时使用默认生成器
     */
    public DiskCacheCreator setFileNameGenerator(FileCacheGenerator gereator) {
        this.fileNameGenerator = gereator;
        return this;
    }

    /**
     * 创建默认内存cache的最大值
     */
    public DiskCacheCreator setMemCacheMaxSize(int maxSize) {
        this.memCacheMaxSize = maxSize;
        return this;
    }

    /**
     * 外部传入默认L2cache
     */
    public DiskCacheCreator setMemCache(APML2Cache cache) {
        // A cache set here takes precedence, since create() then ignores both needMemCache and
        // memCacheMaxSize.
        this.memCache = cache;
        return this;
    }

    /**
     * 默认磁盘缓存最大值
     */
    public DiskCacheCreator setDiskCacheMaxSize(long maxSize) {
        this.diskCacheMaxSize = maxSize;
        return this;
    }

    /**
     * 默认磁盘缓存数量最大值
     */
    public DiskCacheCreator setExpiredCount(int expiredCount) {
        this.expiredCount = expiredCount;
        return this;
    }

    /**
     * 是否总是需要内存缓存
     */
    public DiskCacheCreator needMemCache(boolean needMemCache) {
        // Consulted only in create() and only when no memory cache was set; false selects
        // EmptyL2Cache.
        this.needMemCache = needMemCache;
        return this;
    }

    /***********************************************************************************************
     * 根据相关参数创建默认的DiskCache，如果没有配置默认值会有处理
     **********************************************************************************************/
    public DiskCache create() {
        // Unset generator falls back to MultiDirFileGenerator, stored in the field so later
        // create() calls reuse it.
        if (fileNameGenerator == null) {
            fileNameGenerator = new MultiDirFileGenerator();
        }
        if (memCache == null) {
            // With defaults (needMemCache true, memCacheMaxSize 1000) this builds new
            // L2Cache(1000); with needMemCache(false) it builds an EmptyL2Cache whose lookups
            // return null.
            memCache = needMemCache ? (new L2Cache(memCacheMaxSize)) : (new EmptyL2Cache());
        }
        // Context and cacheDir are passed as given to newInstance; null values are not checked
        // here.
        return new LruDiskCache(context, cacheDir, diskCacheMaxSize, expiredCount, fileNameGenerator, memCache);
    }

}
