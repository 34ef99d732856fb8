/*
 * Decorates a DiscoveryAck with a hook: on a fully successful acknowledgement the hook first runs
 * with the raw bundle, and then the acknowledgement is always forwarded unchanged to the wrapped
 * DiscoveryAck, which makes the success-or-fail decision itself.
 */
package com.alipay.iot.sdk.xconnect.ack;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", BundleName = "iot-middleware-device", Level = "framework")
public class DiscoveryAckWrapper implements IxpAck {
    public static ChangeQuickRedirect changeQuickRedirect;
    DiscoveryAck mDiscoveryAck;
    IDiscoveryAckWrapperRunnable mRunnable;

    @MpaasClassInfo(ExportJarName = "api", Product = "基础组件", BundleName = "iot-middleware-device", Level = "framework")
    public interface IDiscoveryAckWrapperRunnable {
        void run(Bundle bundle);
    }

    @Override // com.alipay.iot.sdk.xconnect.ack.IxpAck
    public void ack(ErrorCodeEnum error, Bundle data, long runningTime) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{error, data, new Long(runningTime)}, this, changeQuickRedirect, false, "ack(com.alipay.iot.sdk.xconnect.ErrorCodeEnum,android.os.Bundle,long)", new Class[]{ErrorCodeEnum.class, Bundle.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The hook runs before the forwarded ack, and only when both the transport error and the
        // nested errorCode show success, which matches the condition under which DiscoveryAck
        // calls success.
        if (ErrorCodeEnum.DEVICE_SUCCESS.equals(error) && ErrorCodeEnum.DEVICE_SUCCESS.getCode().equals(data.getString("errorCode"))) {
            this.mRunnable.run(data);
        }
        this.mDiscoveryAck.ack(error, data, runningTime);
    }

    public DiscoveryAckWrapper(DiscoveryAck discoveryAck, IDiscoveryAckWrapperRunnable runnable) {
        this.mDiscoveryAck = discoveryAck;
        this.mRunnable = runnable;
    }
}
