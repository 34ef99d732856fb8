package com.alipay.xmedia.cache.api.clean.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Which cached files a clean selects: every condition that is set must hold. */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class APMCacheParams {

    public String businessId;
    public String businessIdPrefix;
    /** Mask of FileCacheModel types; 0 any type. */
    public int cleanTypes;
    /** Only files untouched for longer than this (ms); -1 or 0 whatever their age. */
    public long oldInterval = -1;
    /** Age is counted from the last access instead of the last change. */
    public boolean bUseAccessTime;
    /** Files in use are cleaned too. */
    public boolean skipLock;
}
