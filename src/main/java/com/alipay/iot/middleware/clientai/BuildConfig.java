package com.alipay.iot.middleware.clientai;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Product = "业务组件", Level = "product")
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.alipay.iot.middleware.clientai";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final String BUNDLE_VERSION = "6.1.0.240201142129";
    public static final String BUNDLE_NAME = "iot-middleware-clientai";
}
