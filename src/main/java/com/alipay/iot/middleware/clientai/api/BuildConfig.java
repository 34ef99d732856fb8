package com.alipay.iot.middleware.clientai.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-clientai", Product = "业务组件", Level = "product")
public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.alipay.iot.middleware.clientai.api";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String BUNDLE_VERSION = "6.1.0.240201142129";
    public static final String BUNDLE_NAME = "iot-middleware-clientai";
}
