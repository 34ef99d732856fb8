/*
 * Carries one camera frame to the decoder as raw bytes or a native image, with its size and a mode
 * that selects the decode path.
 */
package com.alipay.zoloz.scancode.api;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.data.ColorCameraData;

import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanFrame {
    public ByteBuffer data;
    public int height;
    public ColorCameraData.ANativeFrame image;
    public int width;
    public int mode = 0;
}
