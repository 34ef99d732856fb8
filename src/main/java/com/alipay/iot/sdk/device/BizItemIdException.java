/*
 * Checked exception carrying a numeric error code and a message in public fields, declared by
 * DeviceAPI.getBizItemId.
 */
package com.alipay.iot.sdk.device;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class BizItemIdException extends Exception {
    public int errorCode;
    public String errorMessage;
    public BizItemIdException(int code, String msg) {
        errorCode = code;
        errorMessage = msg;
    }
}
