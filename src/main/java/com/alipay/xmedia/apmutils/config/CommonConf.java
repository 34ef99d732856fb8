/*
 * A bean filled from JSON with one int switch, read under the short key "ldl"; when the key is
 * absent it stays 0, which means off.
 */
package com.alipay.xmedia.apmutils.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class CommonConf {

    /** 1: report disk errors met while loading. */
    @JSONField(name = "ldl")
    public int loadDiskLog = 0;
}
