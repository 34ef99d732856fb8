/*
 * Maps a device-list acknowledgement to success with the list payload string or to fail; unlike
 * the other acks in this package, it checks no errorCode inside the bundle, only whether
 * deviceList is present.
 */
package com.alipay.iot.sdk.xconnect.ack;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "基础组件", BundleName = "iot-middleware-device", Level = "framework")
public abstract class DeviceListAck implements IxpAck {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void fail(String errorCode, String errorMsg);

    public abstract void success(String deviceList);

    @Override // com.alipay.iot.sdk.xconnect.ack.IxpAck
    public void ack(ErrorCodeEnum error, Bundle data, long runningTime) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{error, data, new Long(runningTime)}, this, changeQuickRedirect, false, "ack(com.alipay.iot.sdk.xconnect.ErrorCodeEnum,android.os.Bundle,long)", new Class[]{ErrorCodeEnum.class, Bundle.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (ErrorCodeEnum.DEVICE_SUCCESS.equals(error)) {
            String payload = data.getString("deviceList");
            // A missing or empty deviceList under transport success is treated as
            // DEVICE_INVALID_RESPONSE, so success never receives null or an empty string.
            if (TextUtils.isEmpty(payload)) {
                fail(ErrorCodeEnum.DEVICE_INVALID_RESPONSE.getCode(), ErrorCodeEnum.DEVICE_INVALID_RESPONSE.getMsg());
            } else {
                success(payload);
            }
        } else {
            // error must be non-null here, since its code and message are read directly.
            fail(error.getCode(), error.getMsg());
        }
    }
}
