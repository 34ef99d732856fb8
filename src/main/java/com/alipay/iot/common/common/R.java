package com.alipay.iot.common.common;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "unknown", Level = "lib", Product = "库")
public final class R {
}
