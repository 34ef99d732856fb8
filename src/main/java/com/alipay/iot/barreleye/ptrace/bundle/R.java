package com.alipay.iot.barreleye.ptrace.bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-apmcontrol", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class R {
}
