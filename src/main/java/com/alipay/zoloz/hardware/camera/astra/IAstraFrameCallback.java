package com.alipay.zoloz.hardware.camera.astra;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;

/**
 * Frames the Astra native camera delivers, one call per frame with its sensor type code.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Product = "业务组件", Level = "product")
public interface IAstraFrameCallback {
    void onFrame(ByteBuffer frame, int sensorType);
}
