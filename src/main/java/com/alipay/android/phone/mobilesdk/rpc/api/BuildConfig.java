package com.alipay.android.phone.mobilesdk.rpc.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.alipay.android.phone.mobilesdk.rpc.api";
  public static final String BUILD_TYPE = "release";
  public static final String BUNDLE_NAME = "android-phone-mobilesdk-rpc";
  public static final String BUNDLE_VERSION = "1.8.1.220419111005";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
