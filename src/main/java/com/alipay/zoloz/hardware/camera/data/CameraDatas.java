package com.alipay.zoloz.hardware.camera.data;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The frames handed to a camera callback together; the callback numbers them in index.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class CameraDatas {
    public long index;
    public ColorCameraData colorData;
    public CameraData depthData;
    public IrCameraData irData;

    @Override
    public String toString() {
        return "CameraDatas{index=" + index + ", colorData=" + colorData + ", depthData=" + depthData
                + ", irData=" + irData + '}';
    }
}
