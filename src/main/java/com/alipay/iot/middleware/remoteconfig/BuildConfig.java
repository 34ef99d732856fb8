package com.alipay.iot.middleware.remoteconfig;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-remoteconfig",ExportJarName="unknown",Level="framework",Product="框架")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.iot.middleware.remoteconfig";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String BUNDLE_NAME = "iot-middleware-remoteconfig";
  public static final String BUNDLE_VERSION = "6.0.8.240111200908";
}
