package com.ant.mediatech.easyvoice;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ant.mediatech.easyvoice";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "General";
    public static final int VERSION_CODE = 30006002;
    public static final String VERSION_NAME = "3.0.6";
}
