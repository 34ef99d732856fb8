package com.alipay.iot.component.thirdaar;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-common-thirdaar", ExportJarName = "api", Level = "lib", Product = "库")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUNDLE_NAME = "iot-common-thirdaar";
  public static final String APPLICATION_ID = "com.alipay.iot.component.thirdaar";
  public static final String BUILD_TYPE = "release";
  public static final String BUNDLE_VERSION = "1.0.0.240201210529";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
