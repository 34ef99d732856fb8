/*
 * Turns the result of a remote call into success or fail, each given an XpContext. On transport
 * success the reply is an XpMessage parcel whose own success flag, payload and error fields decide
 * the outcome. On transport failure the context comes from a separate xpContext parcel, and the
 * error enum supplies the code and message.
 */
package com.alipay.iot.sdk.xconnect.ack;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;
import com.alipay.iot.sdk.xconnect.XpContext;
import com.alipay.iot.sdk.xconnect.XpMessage;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", BundleName = "iot-middleware-device", Level = "framework")
public abstract class RemoteAck implements IxpAck {
    private static final String TAG = "RemoteAck";
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void fail(XpContext xpContext, String errorCode, String errorMsg);

    public abstract void success(XpContext xpContext, String payload);

    @Override // com.alipay.iot.sdk.xconnect.ack.IxpAck
    public void ack(ErrorCodeEnum error, Bundle data, long runningTime) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{error, data, new Long(runningTime)}, this, changeQuickRedirect, false, "ack(com.alipay.iot.sdk.xconnect.ErrorCodeEnum,android.os.Bundle,long)", new Class[]{ErrorCodeEnum.class, Bundle.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (ErrorCodeEnum.DEVICE_SUCCESS.equals(error)) {
            // The class loader must be set before getParcelable so the bundle can unmarshal the
            // XpMessage class.
            data.setClassLoader(XpMessage.class.getClassLoader());
            XpMessage message = (XpMessage) data.getParcelable("xpMessage");
            XpContext ctx = new XpContext(message);
            if (message.isSuccess()) {
                success(ctx, message.getPayload());
            } else {
                fail(ctx, message.getErrorCode(), message.getErrorMsg());
            }
        } else {
            // Here fail may receive a null context if the bundle carries no xpContext entry.
            fail((XpContext) data.getParcelable("xpContext"), error.getCode(), error.getMsg());
        }
    }
}
