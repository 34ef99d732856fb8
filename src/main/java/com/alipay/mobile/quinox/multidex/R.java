package com.alipay.mobile.quinox.multidex;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level="framework", Product="quinox")
public final class R {
}
