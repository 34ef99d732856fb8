package com.alipay.iot.dcpc.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public final class BuildConfig {

  public static final String VERSION_NAME = "2.0.2.5";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 320002449;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.alipay.iot.dcpc.api";
  public static final String FLAVOR = "";
}
