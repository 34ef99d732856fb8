package com.alipay.android.phone.mobilesdk.storage;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-storage", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-storage")
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.alipay.android.phone.mobilesdk.storage";
  public static final String BUILD_TYPE = "release";
  public static final String BUNDLE_NAME = "android-phone-mobilesdk-storage";
  public static final String BUNDLE_VERSION = "1.7.0.230201112839";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "2.0.0";
}
