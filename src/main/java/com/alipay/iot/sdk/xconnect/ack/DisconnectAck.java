/*
 * Maps a disconnect acknowledgement to success with the xpId from the bundle, or to fail with a
 * code and message; ack calls exactly one of the two abstract callbacks.
 */
package com.alipay.iot.sdk.xconnect.ack;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", BundleName = "iot-middleware-device", Level = "framework")
public abstract class DisconnectAck implements IxpAck {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void fail(String errorCode, String errorMsg);

    public abstract void success(String xpId);

    @Override // com.alipay.iot.sdk.xconnect.ack.IxpAck
    public void ack(ErrorCodeEnum error, Bundle data, long runningTime) {
        // When the patch redirect handles the call, neither callback runs.
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{error, data, new Long(runningTime)}, this, changeQuickRedirect, false, "ack(com.alipay.iot.sdk.xconnect.ErrorCodeEnum,android.os.Bundle,long)", new Class[]{ErrorCodeEnum.class, Bundle.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (ErrorCodeEnum.DEVICE_SUCCESS.equals(error)) {
            String errorCode = data.getString("errorCode");
            String errorMsg = data.getString("errorMsg");
            // The nested errorCode decides; a null errorCode in data does not equal the success
            // code and so goes to fail, with whatever errorMsg the bundle holds, possibly null.
            if (ErrorCodeEnum.DEVICE_SUCCESS.getCode().equals(errorCode)) {
                success(data.getString("xpId"));
            } else {
                fail(errorCode, errorMsg);
            }
        } else {
            fail(error.getCode(), error.getMsg());
        }
    }
}
