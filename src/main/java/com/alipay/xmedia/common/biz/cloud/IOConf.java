package com.alipay.xmedia.common.biz.cloud;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Cloud config of media IO work. */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
public class IOConf {
}
