package com.alipay.zoloz.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alipay.iot.zoloz.api";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final String BUNDLE_NAME = "iot-framework-zolozapi";
    public static final String BUNDLE_VERSION = "6.1.0.240617192503";
}
