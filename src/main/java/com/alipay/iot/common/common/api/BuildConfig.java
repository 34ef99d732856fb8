package com.alipay.iot.common.common.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "unknown", Level = "lib", Product = "库")
public final class BuildConfig {
  public static final String BUNDLE_NAME = "iot-common-common";
  public static final String BUNDLE_VERSION = "6.1.0.240306180027";
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.alipay.iot.common.common.api";
  public static final String BUILD_TYPE = "release";
}
