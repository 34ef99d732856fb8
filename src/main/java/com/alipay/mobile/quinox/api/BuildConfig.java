package com.alipay.mobile.quinox.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @ClassName: BuildConfig
 * @Package: com.alipay.mobile.quinox.api
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "api", Level = "framework", Product = "quinox")
public final class BuildConfig {
    public static final String BUNDLE_NAME = "android-phone-mobilesdk-quinox";
    public static final String BUNDLE_VERSION = "3.6.2.240131093302";
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alipay.mobile.quinox.api";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
