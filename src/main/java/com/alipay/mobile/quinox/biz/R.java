package com.alipay.mobile.quinox.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", Level = "framework", Product = "quinox", ExportJarName = "unknown")
public final class R {
}
