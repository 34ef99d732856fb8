package com.alipay.deviceid;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class BuildConfig {
	public static final boolean DEBUG = Boolean.parseBoolean("true");
	public static final String APPLICATION_ID = "com.alipay.deviceid";
	public static final String BUILD_TYPE = "debug";
	public static final String FLAVOR = "niot";
	public static final int VERSION_CODE = 200;
	public static final String VERSION_NAME = "2.0.0.20200717163538";
	public static final String SO_NAME = "sec_sdk";
}
