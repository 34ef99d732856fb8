package com.alipay.android.nebula.appcenter;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = "容器", Level = "container", BundleName = "iot-framework-h5container")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.android.nebula.appcenter";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean LOG_DEBUG = false;
}
