package com.alipay.android.phone.mobilecommon.multimediabiz;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api",
    Level = "framework",
    Product = "\u6846\u67b6",
    BundleName = "iot-middleware-dynamicrelease")
public final class R {
}
