package com.alipay.iot.middleware.iohub.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
final public class BuildConfig {
    public static final String APPLICATION_ID = "com.alipay.iot.middleware.iohub.api";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final boolean DEBUG = false;
    public static final String BUNDLE_NAME = "iot-middleware-iohub";
    public static final String BUNDLE_VERSION = "6.0.8.231228135523";
}
