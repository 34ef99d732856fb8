package com.alipay.iot.framework.tiny;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "container", Product = "容器", BundleName = "iot-framework-tiny")
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.alipay.iot.framework.tiny";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 52300;
    public static final String VERSION_NAME = "5.2.3";
    public static final String BUNDLE_NAME = "iot-framework-tiny";
    public static final String BUNDLE_VERSION = "6.1.0.240524111158";
    public static final boolean DEBUG = false;
}
