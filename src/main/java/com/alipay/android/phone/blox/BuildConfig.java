package com.alipay.android.phone.blox;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.android.phone.blox";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final long TIMESTAMP = 1699667356077L;
  public static final boolean useAlipay = false;
  public static final String BUNDLE_NAME = "android-phone-multimedia-blox";
  public static final String BUNDLE_VERSION = "1.0.0.231111094836";
  public static final String GIT_HASH = "6938c56";
}
