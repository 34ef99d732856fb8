package com.alipay.mobile.common.netsdkextdepend.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public final class BuildConfig {

    /**
   * Whether it is a debug build type
   *
   */
  public static final boolean DEBUG = false;

  /**
   * Application package name
   *
   */
  public static final String APPLICATION_ID = "com.alipay.mobile.common.netsdkextdepend.api";

  /**
   * Package flavor information
   *
   */
  public static final String FLAVOR = "";

  /**
   * Bundle name
   *
   */
  public static final String BUNDLE_NAME = "android-phone-mobilesdk-netsdkextdepend";

  /**
   * Version number code of the component package
   *
   */
  public static final int VERSION_CODE = 1;

  /**
   * Version number name of the component package
   *
   */
  public static final String VERSION_NAME = "1.0";

  /**
   * Version information of the bundle package.
   *
   */
  public static final String BUNDLE_VERSION = "1.0.1.180627191804";

  /**
   * Build type
   *
   */
  public static final String BUILD_TYPE = "release";
}
