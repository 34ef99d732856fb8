package com.alipay.iot.dcpc;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Auto generated code!!! Do not modify.
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public final class R {
}
