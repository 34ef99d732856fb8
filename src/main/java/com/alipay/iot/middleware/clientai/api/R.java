package com.alipay.iot.middleware.clientai.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-clientai", Product = "业务组件", Level = "product")
public final class R {
    private R() {
        super();
    }
}
