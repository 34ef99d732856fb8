package com.alipay.iot.component.thirdaar.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-common-thirdaar", Level = "lib", Product = "库")
public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.alipay.iot.component.thirdaar.biz";
  public static final String BUNDLE_NAME = "iot-common-thirdaar";
  public static final String BUNDLE_VERSION = "1.0.0.240201210529";

  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
}
