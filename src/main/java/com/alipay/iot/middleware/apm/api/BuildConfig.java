package com.alipay.iot.middleware.apm.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-apm", ExportJarName = "unknown",Level = "framework", Product = "基础组件")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.iot.middleware.apm.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BUNDLE_NAME = "iot-middleware-apm";
  public static final String BUNDLE_VERSION = "6.1.0.240118151010";
}
