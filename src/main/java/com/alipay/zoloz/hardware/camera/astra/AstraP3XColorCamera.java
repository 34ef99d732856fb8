/*
 * A UVC colour camera that keeps a reference to its module's AstraDevice; apart from that
 * reference it behaves as the UvcColorCamera it extends, with every constructor argument but the
 * device passed on unchanged.
 */
package com.alipay.zoloz.hardware.camera.astra;

import android.os.HandlerThread;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.astra.device.AstraDevice;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.hardware.camera.uvc.UvcColorCamera;
import com.serenegiant.usb.USBMonitor;

/**
 * The colour sensor of an Astra P3X module: a UVC camera opened beside the module's depth device.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Product = "业务组件", Level = "product")
public class AstraP3XColorCamera extends UvcColorCamera {
    /**
     * Used only by toString in this class.
     */
    private final AstraDevice astraDevice;

    public AstraP3XColorCamera(USBMonitor.UsbControlBlock usbControlBlock, int productId, FpsCallback callback,
            ColorCameraParam param, AstraDevice astraDevice, int defaultScanMode, HandlerThread handlerThread) {
        super(usbControlBlock, productId, callback, param, defaultScanMode, handlerThread);
        this.astraDevice = astraDevice;
    }

    @Override
    public String toString() {
        // The product id is printed in hex, e.g. 1562 as 0x61a.
        return "AstraP3XColorCamera{productId=0x" + Integer.toHexString(mProductId) + ", astraDevice=" + astraDevice + '}';
    }
}
