package com.alipay.iot.component.payresult.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-payresult", Level = "product", ExportJarName = "unknown", Product = ":iot-component-payresult")
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final String BUNDLE_NAME = "iot-component-payresult";
    public static final String BUNDLE_VERSION = "6.1.0.240223154044";
    public static final boolean DEBUG = false;
    public static final String ENGINE_TYPE_H5 = "h5";
    public static final String LIBRARY_PACKAGE_NAME = "com.alipay.iot.component.payresult.api";
    public static final List<String> SUPPORT_ENGINE_TYPES = Arrays.asList("h5");
}
