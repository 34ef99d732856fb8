package com.alipay.xmedia.cache.api.clean.bean;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.APMAutoCleanStatus;

/**
 * auto clean cache param
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class APMAutoCleanParam {

    /** total count of cleaned records */
    public long totalCleanRecord;

    /**
     * auto clean status
     */
    public APMAutoCleanStatus status;
}
