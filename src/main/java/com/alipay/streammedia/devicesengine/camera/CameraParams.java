package com.alipay.streammedia.devicesengine.camera;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Parameters the device engine's native side reads; no Java caller reads a field.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class CameraParams {
}
