package com.alipay.mobile.common.netsdkextdependapi.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-network", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.mobile.common.netsdkextdependapi.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BUNDLE_NAME = "android-phone-mobilesdk-netsdkextdependapi";
  public static final String BUNDLE_VERSION = "1.0.1.210602115847";
}
