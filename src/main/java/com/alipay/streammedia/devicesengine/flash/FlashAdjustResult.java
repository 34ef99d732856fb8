package com.alipay.streammedia.devicesengine.flash;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Result of a flash luminance adjustment, as the device engine's native side fills it: retCode 0
 * on success, negative on failure (-7 is raised as a DevicesNativeException).
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class FlashAdjustResult {
    public int retCode;
}
