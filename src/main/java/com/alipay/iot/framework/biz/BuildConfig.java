package com.alipay.iot.framework.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-framework-framework", ExportJarName="unknown", Level="framework", Product="框架")
public final class BuildConfig {

  // Fields from build type: release
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.alipay.iot.framework.biz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BUNDLE_VERSION = "6.1.0.240222200638";
  public static final String BUNDLE_NAME = "iot-framework-framework";
}
