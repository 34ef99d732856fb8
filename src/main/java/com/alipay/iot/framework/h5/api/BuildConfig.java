package com.alipay.iot.framework.h5.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.alipay.iot.framework.h5.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";

  public static final String BUNDLE_NAME = "iot-framework-h5container";
  public static final String BUNDLE_VERSION = "6.0.7.231130165641";
}
