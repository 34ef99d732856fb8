package com.alipay.zoloz.hardware.camera.uvc;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * UsbDevicePermissionRequester 回调
 * 
 *
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public interface UsbDevicePermissionCallback {
    /**
     * @param resultCode      0:success  100:device not found  200:fail
     * @param initFrameTypes  开启的Camera流类型
     * @param info            device info on success, otherwise null
     */
    void onUsbPermissionResult(int resultCode, int initFrameTypes, UsbDeviceInfo info);
}
