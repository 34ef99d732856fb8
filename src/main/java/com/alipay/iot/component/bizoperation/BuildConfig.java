package com.alipay.iot.component.bizoperation;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.iot.component.bizoperation";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  /**
   * module标识
   */
  public static final String BUNDLE_NAME = "iot-component-bizoperation";
  /**
   * 版本信息: {majorVersion}.{impactVersion}.{incrementVersion}.{yyMMddHHmmss}
   */
  public static final String BUNDLE_VERSION = "6.1.0.240307144234";
}
