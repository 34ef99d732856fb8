package com.alipay.iot.component.cloudcmd.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-cloudcmd")
public final class R {
}
