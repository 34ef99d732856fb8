package com.alipay.iot.middleware.blox.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-blox", ExportJarName="api", Level="product", Product="业务组件")
public final class BuildConfig
{
  public static final String APPLICATION_ID = "com.alipay.iot.middleware.blox.api";
  public static final String BUILD_TYPE = "release";
  public static final String BUNDLE_NAME = "iot-middleware-blox";
  public static final String BUNDLE_VERSION = "6.0.7.231130165641";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
