package com.alipay.barrelface.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-alg")
public final class BuildConfig {
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String APPLICATION_ID = "com.alipay.barrelface.api";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String LIBRARY_PACKAGE_NAME = "com.alipay.barrelface.api";
    public static final String BUILD_TIME = "2021-09-07 16:25:26";
}
