package com.alipay.iot.framework.okipc.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-okipc", Level = "framework", Product = "容器")
public final class R {

}
