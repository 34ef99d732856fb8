package com.alipay.xmedia.cache;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 资源R文件
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public final class R {
}
