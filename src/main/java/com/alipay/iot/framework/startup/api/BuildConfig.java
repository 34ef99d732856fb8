package com.alipay.iot.framework.startup.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-startup", ExportJarName = "unknown", Level = "container", Product = "portal")
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.alipay.iot.framework.startup.api";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BUNDLE_NAME = "iot-framework-startup";
  public static final String BUNDLE_VERSION = "6.1.0.240130192232";
  public static final String FLAVOR = "";
}
