package com.teldetor.micarraytestlib;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.teldetor.micarraytestlib";
  public static final String GitHash = "b7cbb54";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String SDKVERSION = "V1.1.14";
  public static final String LIBRARY_PACKAGE_NAME = "com.teldetor.micarraytestlib";
  public static final String BUILD_TIMESTAMP = "2023-11-21 10:35:26";
}
