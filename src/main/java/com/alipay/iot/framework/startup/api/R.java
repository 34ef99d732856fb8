package com.alipay.iot.framework.startup.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-startup", ExportJarName = "unknown", Level = "container", Product = "portal")
public final class R {}
