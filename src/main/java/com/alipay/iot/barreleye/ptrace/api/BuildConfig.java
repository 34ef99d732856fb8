package com.alipay.iot.barreleye.ptrace.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alipay.iot.barreleye.ptrace.api";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String BUNDLE_NAME = "android-iot-barreleye-ptrace";
    public static final String BUNDLE_VERSION = "6.0.0.240205143136";
}
