package com.alipay.iot.dcpc.core;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 路径：com.alipay.iot.dcpc.core
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.iot.dcpc.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 320002449;
  public static final String VERSION_NAME = "2.0.2.5";
}
