package com.alipay.dragonfly.authgw;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public final class R {
    private R() {}
}
