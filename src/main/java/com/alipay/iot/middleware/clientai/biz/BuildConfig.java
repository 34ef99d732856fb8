package com.alipay.iot.middleware.clientai.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.alipay.iot.middleware.clientai.biz";
    public static final String BUILD_TYPE = "release";

	public static final String BUNDLE_NAME = "iot-middleware-clientai";
	public static final String BUNDLE_VERSION = "6.1.0.240201142129";
}
