package com.alipay.android.iot.iotsdk.transport.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 是一个在编译时根据编译配置项自动生成的类。它包含了编译时配置项中的多个常量，通过这个类，
 * 您可以在运行时获取到对应的配置项并且使用。
 */
@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.android.iot.iotsdk.transport.rpc";
  public static final String BUILD_TYPE = "release";
  public static final String BUNDLE_NAME = "android-iot-iotsdk-transport";
  public static final String BUNDLE_VERSION = "1.0.0.230228163441";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
