package com.alipay.iot.framework;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName ="iot-framework-framework",
        ExportJarName ="unknown",
        Level ="framework",
        Product ="框架")
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alipay.iot.framework";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    // Field from build type: release
    public static final String BUNDLE_VERSION = "6.1.0.240222200638";
    public static final String BUNDLE_NAME = "iot-framework-framework";
}
