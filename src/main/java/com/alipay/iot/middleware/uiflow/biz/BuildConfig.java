package com.alipay.iot.middleware.uiflow.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "unknown", Level = "lib", Product = "刷脸业务")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.iot.middleware.uiflow.biz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";

  public static final String BUNDLE_VERSION = "6.1.0.240409161247";
  public static final String BUNDLE_NAME = "iot-middleware-uiflow";
}
