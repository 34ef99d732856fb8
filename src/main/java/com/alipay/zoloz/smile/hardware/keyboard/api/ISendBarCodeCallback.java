/*
 * Receives the outcome of a BCHidManager barcode send: the HID return code or 1011, and true only
 * when that code is 0.
 */
package com.alipay.zoloz.smile.hardware.keyboard.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public interface ISendBarCodeCallback {
    void onSendResult(int executeResult, boolean isSuccess);
}
