/*
 * Plain holder for one cache query result: a business id with the number of cached files and their
 * total size.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api.cache;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Cache query result
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "api",Level = "framework",Product = "框架")
public class APCacheResult {
    public String businessId;
    public int fileCount;
    /**
     * Declared long, so totals past the int range fit.
     */
    public long totalFileSize;

    @Override
    public String toString() {
        // Prints totalFileSize before fileCount, the reverse of the field order.
        return "APCacheResult{" +
                "businessId='" + businessId + '\'' +
                ", totalFileSize=" + totalFileSize +
                ", fileCount=" + fileCount +
                '}';
    }
}
