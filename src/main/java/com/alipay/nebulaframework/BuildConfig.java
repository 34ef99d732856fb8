package com.alipay.nebulaframework;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-h5container", Level = "container", ExportJarName = "unknown", Product = "容器") 
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final boolean LOG_DEBUG = false;

  public static final String APPLICATION_ID = "com.alipay.nebulaframework";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";
}
