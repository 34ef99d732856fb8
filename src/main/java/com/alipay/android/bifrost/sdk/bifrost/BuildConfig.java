package com.alipay.android.bifrost.sdk.bifrost;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="android-bifrost-sdk-bifrostjniadapter", ExportJarName="unknown", Level="product", Product=":android-bifrost-sdk-bifrostjniadapter")
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.alipay.android.bifrost.sdk.bifrost";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BUNDLE_VERSION = "1.0.0.220408165203";
  public static final String BUNDLE_NAME = "android-bifrost-sdk-bifrostjniadapter";
}
