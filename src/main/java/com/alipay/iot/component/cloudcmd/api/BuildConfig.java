package com.alipay.iot.component.cloudcmd.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-cloudcmd")
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alipay.iot.component.cloudcmd.api";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

    // This field is excluded from auto code formatting. Do not reformat it.
    // @formatter:off
    public static final String BUNDLE_NAME = "iot-component-cloudcmd";
    public static final String BUNDLE_VERSION = "6.0.7.231130165641";
    // @formatter:on
}
