/*
 * Returned from IDynamicCallback.getDiskCacheStrategy, it lets the business side choose how many
 * newest versions stay on disk and get told the file MD5 of each outdated one.
 */
package com.alipay.iot.middleware.dynamicrelease.api.facade;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework",  Product = "框架")
public interface DiskCacheStrategy {
    /**
     * 要保留最新几个版本
     * @return 保留最新版本的个数
     */
    int getCacheSize();

    /**
     * 要删除的过期的资源
     * @param outdatedFileMd5 要删除的资源的fileMd5
     */
    void remove(String outdatedFileMd5);
}
