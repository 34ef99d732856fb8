package com.alipay.streammedia.devicesengine.flash;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Flash parameters the device engine's native side reads; no Java caller reads a field.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class FlashParams {
}
