package com.alipay.iot.component.payresult;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.alipay.iot.component.payresult";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUNDLE_NAME = "iot-component-payresult";
  public static final String BUNDLE_VERSION = "6.1.0.240223154044";

  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";

}
