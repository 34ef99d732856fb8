package com.alipay.xmedia.cache.api.disk.model;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Disk cache statistics for one business id: file count and total size.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class StatisticInfo {
    /*number of file cached*/
    public int mCount;
    /*size all of file cached*/
    public long mTotalSize;
    /*the businessid of cache*/
    public String mBusinessId;
}
