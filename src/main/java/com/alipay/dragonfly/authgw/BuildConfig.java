package com.alipay.dragonfly.authgw;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public final class BuildConfig {

    @Deprecated
    public static final String APPLICATION_ID = "com.alipay.dragonfly.authgw";
    public static final String LIBRARY_PACKAGE_NAME = "com.alipay.dragonfly.authgw";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.0";
    public static final int VERSION_CODE = 1;

    public static final boolean DEBUG = false;

    public static final String FLAVOR = "";
}
