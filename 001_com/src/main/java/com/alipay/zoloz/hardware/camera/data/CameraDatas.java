package com.alipay.zoloz.hardware.camera.data;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The frames handed to a camera callback together; index numbers each set in delivery order.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class CameraDatas {
    private static final AtomicLong sIndex = new AtomicLong();
    public final long index = sIndex.incrementAndGet();
    public ColorCameraData colorData;
    public CameraData depthData;
    public IrCameraData irData;

    @Override
    public String toString() {
        return "CameraDatas{index=" + index + ", colorData=" + colorData + ", depthData=" + depthData
                + ", irData=" + irData + '}';
    }
}
