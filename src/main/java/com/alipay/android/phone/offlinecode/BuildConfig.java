package com.alipay.android.phone.offlinecode;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.alipay.android.phone.offlinecode";
    public static final String BUILD_TYPE = "release";
    public static final String BUNDLE_NAME = "android-phone-securitycommon-offlinecode";
    public static final String BUNDLE_VERSION = "1.0-SNAPSHOT";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
