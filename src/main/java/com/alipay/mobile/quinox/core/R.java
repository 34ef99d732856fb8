package com.alipay.mobile.quinox.core;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="quinox", BundleName="android-phone-mobilesdk-quinox")
public final class R {
}
