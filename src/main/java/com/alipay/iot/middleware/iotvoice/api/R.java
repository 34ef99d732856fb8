package com.alipay.iot.middleware.iotvoice.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public final class R {
}
