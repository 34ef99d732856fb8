/*
 * Lazily creates a process-wide CacheService that owns a single DiskCache and passes through the
 * active and auto clean managers. getIns builds the instance under double-checked locking on a
 * volatile field, and the constructor immediately runs initDiskCache. That method picks the root
 * directory from the app's package name and builds the DiskCache with a maximum size taken from
 * the cloud disk config. Later getDiskCache calls repeat the same null-checked initialisation,
 * which costs only a volatile read once the cache exists.
 */
package com.alipay.xmedia.cache.biz;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.cache.CacheDirUtils;
import com.alipay.xmedia.cache.api.APMCacheService;
import com.alipay.xmedia.cache.api.clean.APMActiveCleanCacheManager;
import com.alipay.xmedia.cache.api.clean.APMAutoCleanCacheManager;
import com.alipay.xmedia.cache.api.disk.DiskCache;
import com.alipay.xmedia.cache.biz.clean.ActiveCleanCacheManager;
import com.alipay.xmedia.cache.biz.clean.AutoCleanCacheManager;
import com.alipay.xmedia.cache.biz.config.CacheCloudConfigManager;
import com.alipay.xmedia.cache.biz.diskcache.impl.DiskCacheCreator;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class CacheService implements APMCacheService
{
    private static volatile CacheService mCacheService;

    /**
     * 磁盘缓存，缓存于手机磁盘上，支持多个业务的缓存。
     */
    private volatile DiskCache mDiskCache = null;

    /**
     * Stays empty until initDiskCache runs; getDiskCacheDir returns it without triggering
     * initialisation.
     */
    private String mDiskCacheRootDir = "";

    public static CacheService getIns() {
        if (mCacheService == null) {
            synchronized (CacheService.class) {
                if (mCacheService == null) {
                    mCacheService = new CacheService();
                    // Runs once, right after the first construction, so the disk size read inside
                    // the constructor comes from the config manager's state before this
                    // registration.
                    CacheCloudConfigManager.getIns().registerConfig();
                }
            }
        }
        return mCacheService;
    }

    /**
     * 构造函数私有化
     */
    private CacheService() {
        initDiskCache();
    }

    /**
     * init disk cache dir and save in memory
     */
    private void initDiskCache() {
        if (mDiskCache == null) {
            synchronized (CacheService.class) {
                if (mDiskCache == null) {
                    String packageName = AppUtils.getApplicationContext().getPackageName();
                    String diskCacheBasePath = CacheDirUtils.getDiskCacheDir().getAbsolutePath();
                    // A non-empty package name other than the one hard-coded name gets its own
                    // subfolder, e.g. com.example.app gives base/non_alipay/com.example.app; an
                    // empty name or that hard-coded name uses the base directory itself.
                    mDiskCacheRootDir = (!TextUtils.isEmpty(packageName) &&
                                        !packageName.equals("com.eg.android.AlipayGphone"))?
                                        diskCacheBasePath + File.separator + "non_alipay" + File.separator + packageName:
                                        diskCacheBasePath;
                    mDiskCache = DiskCacheCreator.newInstance(
                            AppUtils.getApplicationContext(),
                            mDiskCacheRootDir
                    )
                    .setDiskCacheMaxSize(CacheCloudConfigManager.getIns().getDiskConf().diskCacheSize)
                    .setExpiredCount(10)
                    .create();
                }
            }
        }
    }

    /**
     * 获取到disk cache对象
     * @return
     */
    @Override
    public DiskCache getDiskCache() {
        // Re-checks so callers always get a created cache, even if it was still null here.
        initDiskCache();
        return mDiskCache;
    }

    @Override
    public String getDiskCacheDir() {
        return mDiskCacheRootDir;
    }

    /**
     * Delegates to the manager's own singleton accessor and does not involve this instance's disk
     * cache.
     */
    @Override
    public APMActiveCleanCacheManager getActiveCacheCleanManager() {
        return ActiveCleanCacheManager.getIns();
    }

    @Override
    public APMAutoCleanCacheManager getAutoCacheCleanManager() {
        return AutoCleanCacheManager.getIns();
    }
}
