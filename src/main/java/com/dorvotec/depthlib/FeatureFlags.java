/*
 * Holds fixed switches as boxed Boolean constants; FLAG_A, FLAG_C, FLAG_D and SHOW_PREVIEW are
 * true and FLAG_B is false.
 */
package com.dorvotec.depthlib;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Feature flags.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class FeatureFlags {

    public static final Boolean FLAG_A = true;

    public static final Boolean FLAG_B = false;

    public static final Boolean FLAG_C = true;

    public static final Boolean FLAG_D = true;

    public static final Boolean SHOW_PREVIEW = true;
}
