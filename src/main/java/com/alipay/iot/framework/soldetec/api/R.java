package com.alipay.iot.framework.soldetec.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container",Product = "容器")
public final class R {
}
