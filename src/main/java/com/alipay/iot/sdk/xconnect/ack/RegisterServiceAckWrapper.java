/*
 * Decorates a RegisterServiceAck: on a fully successful acknowledgement it first runs a plain
 * Runnable, then always forwards the unchanged acknowledgement to the wrapped ack, which decides
 * between success and fail.
 */
package com.alipay.iot.sdk.xconnect.ack;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", BundleName = "iot-middleware-device", Level = "framework")
public class RegisterServiceAckWrapper implements IxpAck {
    public static ChangeQuickRedirect changeQuickRedirect;
    RegisterServiceAck mRegisterServiceAck;
    Runnable mRunnable;

    @Override // com.alipay.iot.sdk.xconnect.ack.IxpAck
    public void ack(ErrorCodeEnum error, Bundle data, long runningTime) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{error, data, new Long(runningTime)}, this, changeQuickRedirect, false, "ack(com.alipay.iot.sdk.xconnect.ErrorCodeEnum,android.os.Bundle,long)", new Class[]{ErrorCodeEnum.class, Bundle.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Running the hook before forwarding means its effects are in place before success is
        // called; it uses the same two-level success test, so the hook never runs on a path that
        // reaches fail.
        if (ErrorCodeEnum.DEVICE_SUCCESS.equals(error) && ErrorCodeEnum.DEVICE_SUCCESS.getCode().equals(data.getString("errorCode"))) {
            this.mRunnable.run();
        }
        this.mRegisterServiceAck.ack(error, data, runningTime);
    }

    public RegisterServiceAckWrapper(RegisterServiceAck registerServiceAck, Runnable runnable) {
        this.mRegisterServiceAck = registerServiceAck;
        this.mRunnable = runnable;
    }
}
