package com.alipay.iot.middleware.apm.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName = "unknown",Level = "framework", Product = "基础组件")
public final class R {
}
