/*
 * Turns a raw bind acknowledgement into a typed outcome: ack reads the transport-level error, then
 * the errorCode carried inside the Bundle, and calls exactly one of success or fail, which
 * subclasses implement.
 */
package com.alipay.iot.sdk.xconnect.ack;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", BundleName = "iot-middleware-device", Level = "framework")
public abstract class BindAck implements IxpAck {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void ack(ErrorCodeEnum error, Bundle data, long runningTime) {
        // If a patch redirect is installed and PatchProxy reports it handled the call, the body
        // below is skipped.
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{error, data, new Long(runningTime)}, this, changeQuickRedirect, false, "ack(com.alipay.iot.sdk.xconnect.ErrorCodeEnum,android.os.Bundle,long)", new Class[]{ErrorCodeEnum.class, Bundle.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Transport success alone is not enough; the bundle's own errorCode must also equal the
        // success code, otherwise the bundle's code and message go to fail.
        if (ErrorCodeEnum.DEVICE_SUCCESS.equals(error)) {
            String errorCode = data.getString("errorCode");
            String errorMsg = data.getString("errorMsg");
            if (ErrorCodeEnum.DEVICE_SUCCESS.getCode().equals(errorCode)) {
                success(data.getString("masterXpId"), data.getString("slaverXpId"));
            } else {
                fail(errorCode, errorMsg);
            }
        } else {
            fail(error.getCode(), error.getMsg());
        }
    }

    public abstract void success(String masterXpId, String slaverXpId);

    public abstract void fail(String errorCode, String errorMsg);
}
