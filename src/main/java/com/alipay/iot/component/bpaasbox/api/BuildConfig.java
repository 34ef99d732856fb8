package com.alipay.iot.component.bpaasbox.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alipay.iot.component.bpaasbox.api";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String BUNDLE_NAME = "iot-component-bpaasbox";
    public static final String BUNDLE_VERSION = "6.0.8.231225152658";
}
