/*
 * Per-resource-type limits for the disk cache, a byte ceiling and a kept-version count, plus a
 * remove hook taking an identifier.
 */
package com.alipay.iot.dcpc.core.storage.cache.disklru;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface DiskCacheStrategy {
    void remove(String identify);

    int getMaxCacheSize(String resourceType);

    int getCacheMaxVersionCount(String resourceType);
}
