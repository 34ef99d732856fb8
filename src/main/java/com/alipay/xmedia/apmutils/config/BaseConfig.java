package com.alipay.xmedia.apmutils.config;

import com.alipay.mobile.framework.MpaasClassInfo;

/** A config bean that remembers when it was last updated. */
@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class BaseConfig {

    public long updateTime;

    public void updateTime() {
        updateTime = System.currentTimeMillis();
    }
}
