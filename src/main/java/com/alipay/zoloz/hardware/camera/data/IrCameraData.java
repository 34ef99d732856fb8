package com.alipay.zoloz.hardware.camera.data;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * An infrared frame; type names the IR kind the camera delivers (e.g. "ir", "slir").
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class IrCameraData extends CameraData {
    public String type;
}
