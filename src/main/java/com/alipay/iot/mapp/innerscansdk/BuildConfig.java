package com.alipay.iot.mapp.innerscansdk;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.alipay.iot.mapp.innerscansdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "WithOutLoggingAndXnn";
    public static final long VERSION_CODE = 2509L;
    public static final String VERSION_NAME = "3.3.0.20231017111020";
}
