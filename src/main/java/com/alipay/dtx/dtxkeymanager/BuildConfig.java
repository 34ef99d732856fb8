package com.alipay.dtx.dtxkeymanager;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class BuildConfig {
    @Deprecated
    public static final String APPLICATION_ID = "com.alipay.dtx.dtxkeymanager";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String LIBRARY_PACKAGE_NAME = "com.alipay.dtx.dtxkeymanager";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
