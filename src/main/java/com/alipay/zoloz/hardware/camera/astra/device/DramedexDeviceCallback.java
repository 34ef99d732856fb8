/*
 * Receives the result of a device open: either the opened device with its requested frame type, or
 * the product id with an error code and message.
 */
package com.alipay.zoloz.hardware.camera.astra.device;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public interface DramedexDeviceCallback {

    public void onDramedexDeviceOpened(AbstractDevice mDevice, int frameType);

    public void onDramedexDeviceOpenFailed(int productId, int errorCode, String message);
}
