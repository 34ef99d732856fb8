package com.alipay.xmedia.apmutils.config;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Config of cache queries. */
@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class QueryCacheConf {
    /** 1: answers of file cache queries are kept in memory. */
    public int queryFileSwitch = 1;

    public boolean getQueryFileSwitch() {
        return queryFileSwitch == 1;
    }
}
