package com.alipay.iot.component.thirdaar.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="api", Level="lib", Product="库", BundleName = "iot-common-thirdaar")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.alipay.iot.component.thirdaar.api";
  public static final String BUILD_TYPE = "release";
  public static final String BUNDLE_NAME = "iot-common-thirdaar";
  public static final String BUNDLE_VERSION = "1.0.0.240201210529";
}
