package com.alipay.android.iot.iotsdk.transport.config;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * bundle默认的BuildConfig引用
 * 
 * @ClassName: BuildConfig
 *
 */
@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alipay.android.iot.iotsdk.transport.config";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String BUNDLE_NAME = "android-iot-iotsdk-transport";
    public static final String BUNDLE_VERSION = "1.0.0.230228163441";
}
