package com.alipay.iot.soldetec.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(Level = "container", Product = "容器", ExportJarName = "api", BundleName = "iot-framework-soldetec")
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "com.alipay.iot.soldetec.api";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String DEBUG_API_SIGN = null;
    public static final boolean MODE_SDK = true;
    public static final String BUNDLE_NAME = "iot-framework-soldetec";
    public static final String BUNDLE_VERSION = "6.1.0.240227112712";
}
