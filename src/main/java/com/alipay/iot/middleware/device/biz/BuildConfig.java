package com.alipay.iot.middleware.device.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api,biz", Level = "framework", Product = "基础组件")
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.alipay.iot.middleware.device.biz";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "";
  public static final String BUNDLE_NAME = "iot-middleware-device";
  public static final String BUNDLE_VERSION = "6.1.0.240130121346";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
