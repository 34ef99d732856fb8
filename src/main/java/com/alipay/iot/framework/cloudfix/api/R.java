package com.alipay.iot.framework.cloudfix.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", Product = "框架", ExportJarName = "unknown", Level = "framework")
public final class R {
}
