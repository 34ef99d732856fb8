/*
 * Internal callback from the requester's receiver, timeout and retry task: one method for an
 * opened device and its connection, one for another attempt with its count, and one for final
 * failure.
 */
package com.alipay.zoloz.hardware.camera.uvc;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * UsbDevicePermissionRequester 内部工作回调
 *
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public interface UsbDevicePermissionRetryCallback {
	void onUsbDeviceOpened(UsbDevice usbDevice, UsbDeviceConnection connection);

	void onUsbDeviceRetry(UsbDevice usbDevice, int retryTimes);

	void onUsbDeviceOpenFailed(UsbDevice usbDevice, String errorMessage);
}
