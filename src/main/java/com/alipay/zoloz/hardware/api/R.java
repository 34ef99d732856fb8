package com.alipay.zoloz.hardware.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "product", Product = "业务组件", BundleName = "iot-component-hardware")
public final class R {
}
