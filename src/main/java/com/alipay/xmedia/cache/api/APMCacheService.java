package com.alipay.xmedia.cache.api;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.APMActiveCleanCacheManager;
import com.alipay.xmedia.cache.api.clean.APMAutoCleanCacheManager;
import com.alipay.xmedia.cache.api.disk.DiskCache;

/**
 * 缓存模块对外提供功能入口
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface APMCacheService {

    /**
     * 获取磁盘缓存目录
     *
     * @return 磁盘缓存目录
     */
    String getDiskCacheDir();

    /**
     * 获取磁盘缓存数据源
     *
     * @return 磁盘缓存数据源
     */
    DiskCache getDiskCache();

    /**
     * 获取自动缓存清理管理对象
     *
     * @return 自动缓存清理
     */
    APMAutoCleanCacheManager getAutoCacheCleanManager();

    /**
     * 获取主动缓存清理管理对象
     *
     * @return 主动缓存清理
     */
    APMActiveCleanCacheManager getActiveCacheCleanManager();
}
