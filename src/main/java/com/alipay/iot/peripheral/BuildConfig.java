package com.alipay.iot.peripheral;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
final public class BuildConfig {
    public static final int VERSION_CODE = 1010229;
    public static final String VERSION_NAME = "1.1.2.29";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String LIBRARY_PACKAGE_NAME = "com.alipay.iot.peripheral";
    public static final boolean DEBUG = false;
    
    @Deprecated
    public static final String APPLICATION_ID = "com.alipay.iot.peripheral";
}
