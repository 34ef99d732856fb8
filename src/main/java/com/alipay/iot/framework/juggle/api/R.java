package com.alipay.iot.framework.juggle.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-juggle", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class R {
}
