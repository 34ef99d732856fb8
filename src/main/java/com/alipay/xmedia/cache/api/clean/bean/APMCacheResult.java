/*
 * A plain result record giving one business id's cached file total size and file count, with a
 * readable toString.
 */
package com.alipay.xmedia.cache.api.clean.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class APMCacheResult {
    /**
     * 查询结果对应的业务id
     */
    public String businessId;

    /**
     * 缓存文件总大小
     */
    public long totalFileSize;

    /**
     * 缓存map总数目
     */
    public int fileCount;

    @Override
    public String toString() {
        // For example, businessId "a", size 10 and count 2 print as APMCacheResult{businessId='a',
        // totalFileSize=10, fileCount=2}; a null id prints as 'null'.
        final StringBuilder sb = new StringBuilder("APMCacheResult{");
        sb.append("businessId='").append(businessId).append('\'');
        sb.append(", totalFileSize=").append(totalFileSize);
        sb.append(", fileCount=").append(fileCount);
        sb.append('}');
        return sb.toString();
    }
}
