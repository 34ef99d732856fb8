package com.alipay.iot.framework.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "api", Level = "framework", Product = "框架")
public final class R {
}
