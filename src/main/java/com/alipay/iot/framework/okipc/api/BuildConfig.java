package com.alipay.iot.framework.okipc.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUNDLE_NAME = "iot-framework-okipc";
    public static final String APPLICATION_ID = "com.alipay.iot.framework.okipc.api";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String BUNDLE_VERSION = "6.0.7.231130204514";
}
