package com.alipay.android.phone.dexpatch;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = "框架", Level = "framework", BundleName = "iot-framework-cloudfix")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.alipay.android.phone.dexpatch";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String LIBRARY_PACKAGE_NAME = "com.alipay.android.phone.dexpatch";
}
