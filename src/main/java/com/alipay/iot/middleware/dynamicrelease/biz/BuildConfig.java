package com.alipay.iot.middleware.dynamicrelease.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(BundleName="iot-middleware-dynamicrelease",ExportJarName="unknown",Product="框架",Level="framework")

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.iot.middleware.dynamicrelease.biz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BUNDLE_VERSION = "6.0.8.240103194043";
  public static final String BUNDLE_NAME = "iot-middleware-dynamicrelease";


}
