package com.alipay.iot.component.alg.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.alipay.iot.component.alg.api";
  public static final String BUILD_TYPE = "release";
  public static final String BUNDLE_NAME = "iot-component-alg";
  public static final String BUNDLE_VERSION = "6.1.0.250304155958";
}
