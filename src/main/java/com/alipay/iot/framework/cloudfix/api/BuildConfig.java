package com.alipay.iot.framework.cloudfix.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", Product = "框架", ExportJarName = "unknown", Level = "framework")
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.alipay.iot.framework.cloudfix.api";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String BUNDLE_NAME = "iot-framework-cloudfix";
    public static final String BUNDLE_VERSION = "6.1.0.240111114434";

    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

}
