/*
 * Maps a discovery acknowledgement to success with three bundle values, xpId, productKey and
 * deviceName, or to fail; subclasses implement both callbacks and ack calls exactly one.
 */
package com.alipay.iot.sdk.xconnect.ack;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", BundleName = "iot-middleware-device", Level = "framework")
public abstract class DiscoveryAck implements IxpAck {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void fail(String errorCode, String errorMsg);

    /**
     * Any of the three arguments can be null if the bundle lacks that key, because
     * Bundle.getString returns null for absent keys.
     */
    public abstract void success(String xpId, String productKey, String deviceName);

    @Override // com.alipay.iot.sdk.xconnect.ack.IxpAck
    public void ack(ErrorCodeEnum error, Bundle data, long runningTime) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{error, data, new Long(runningTime)}, this, changeQuickRedirect, false, "ack(com.alipay.iot.sdk.xconnect.ErrorCodeEnum,android.os.Bundle,long)", new Class[]{ErrorCodeEnum.class, Bundle.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // data is only read when error is DEVICE_SUCCESS, so on the failure branch data may be
        // null; error itself must be non-null, as its code and message are read.
        if (ErrorCodeEnum.DEVICE_SUCCESS.equals(error)) {
            String errorCode = data.getString("errorCode");
            String errorMsg = data.getString("errorMsg");
            if (ErrorCodeEnum.DEVICE_SUCCESS.getCode().equals(errorCode)) {
                success(data.getString("xpId"), data.getString("productKey"), data.getString("deviceName"));
            } else {
                fail(errorCode, errorMsg);
            }
        } else {
            fail(error.getCode(), error.getMsg());
        }
    }
}
