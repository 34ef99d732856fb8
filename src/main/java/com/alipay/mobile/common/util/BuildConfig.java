package com.alipay.mobile.common.util;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="api", Product = "\u57fa\u7840\u7ec4\u4ef6", Level = "framework", BundleName = "iot-middleware-network")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.mobile.common.util";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";

  public static final String BUNDLE_NAME = "android-phone-mobilesdk-common";
  public static final String BUNDLE_VERSION = "1.8.2.190916122804";
}
