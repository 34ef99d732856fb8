package com.alipay.xmedia.serviceapi;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @desc: 资源映射定义类
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
public final class R {
}
