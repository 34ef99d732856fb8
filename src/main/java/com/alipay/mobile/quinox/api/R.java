package com.alipay.mobile.quinox.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @ClassName: R
 * @Package: com.alipay.mobile.quinox.api
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "api", Level = "framework", Product = "quinox")
public final class R {
}
