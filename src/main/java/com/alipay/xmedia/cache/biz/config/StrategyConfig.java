package com.alipay.xmedia.cache.biz.config;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Cloud config of the disk clean strategies. */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class StrategyConfig {
}
