package com.alipay.android.iot.iotsdk.transport;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-network", ExportJarName="api", Level="framework", Product="基础组件")
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.alipay.android.iot.iotsdk.transport";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "2.0.0";
  public static final String BUNDLE_VERSION = "1.0.0.230228163441";
  public static final String BUNDLE_NAME = "android-iot-iotsdk-transport";
}
