package com.alipay.iot.common.common;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "unknown", Level = "lib", Product = "库")
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alipay.iot.common.common";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";

    public static final String BUNDLE_NAME = "iot-common-common";
    public static final String BUNDLE_VERSION = "6.1.0.240306180027";
}
