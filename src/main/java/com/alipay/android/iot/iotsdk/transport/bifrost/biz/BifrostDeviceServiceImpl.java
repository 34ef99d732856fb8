/*
 * Checks a caller-supplied device callback and forwards device-name setup, name lookup and signing
 * to static native methods on BifrostDeviceNameNative. initDeviceName stores the callback in that
 * class's static field, so it is shared by every instance. All three methods lock on this instance
 * and report failures as false or null after logging, never by throwing.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.biz;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostDeviceCallback;
import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostDeviceService;
import com.alipay.android.iot.iotsdk.transport.bifrost.jni.BifrostDeviceNameNative;
import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class BifrostDeviceServiceImpl implements BifrostDeviceService {
    private static final String TAG = "BifrostDeviceServiceImpl";

    /**
     * A null callback, a failed check, or any Throwable yields false. That includes a Throwable
     * from the callback's own getters during the check, or one from the native layer.
     */
    @Override // com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostDeviceService
    public boolean initDeviceName(BifrostDeviceCallback bifrostDeviceCallback) {
        if (bifrostDeviceCallback == null) {
            LogUtil.error(TAG, "initDeviceName bifrostDeviceCallback is null");
            return false;
        }
        try {
            // All four identity strings must be non-empty, and deviceInfo must hold 1 to 10
            // entries. An empty or 11-entry array is rejected before native code sees it.
            if (!TextUtils.isEmpty(bifrostDeviceCallback.getProductKey()) && !TextUtils.isEmpty(bifrostDeviceCallback.getSn()) && !TextUtils.isEmpty(bifrostDeviceCallback.getVendorName()) && !TextUtils.isEmpty(bifrostDeviceCallback.getPhysicalId()) && bifrostDeviceCallback.getDeviceInfo() != null && bifrostDeviceCallback.getDeviceInfo().length > 0 && bifrostDeviceCallback.getDeviceInfo().length <= 10) {
                // The callback swap and the native init run under one lock, so another call on
                // this instance cannot interleave between them. getDeviceName and sign take the
                // same lock.
                synchronized (this) {
                    // The callback is stored statically, so it replaces one from any earlier call.
                    // It stays set even if the native init below returns false.
                    BifrostDeviceNameNative.setBifrostDeviceCallback(bifrostDeviceCallback);
                    return BifrostDeviceNameNative.initDeviceName();
                }
            }
            LogUtil.error(TAG, "initDeviceName callback error");
            return false;
        } catch (Throwable th) {
            LogUtil.error(TAG, "initDeviceName exception: " + th.toString());
            return false;
        }
    }

    /**
     * The native result may itself be null. A Throwable such as UnsatisfiedLinkError also becomes
     * null, so null alone does not tell the two apart.
     */
    @Override // com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostDeviceService
    public String getDeviceName() {
        try {
            synchronized (this) {
                String deviceName = BifrostDeviceNameNative.getDeviceName();
                return deviceName;
            }
        } catch (Throwable th) {
            LogUtil.error(TAG, "getDeviceName: " + th.toString());
            return null;
        }
    }

    @Override // com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostDeviceService
    public String sign(String appInfoStr) {
        String sign;
        // Null and empty input both return null without logging, unlike the exception path.
        if (!TextUtils.isEmpty(appInfoStr)) {
            try {
                synchronized (this) {
                    sign = BifrostDeviceNameNative.sign(appInfoStr);
                }
                return sign;
            } catch (Throwable th) {
                LogUtil.error(TAG, "sign exception: " + th.toString());
                return null;
            }
        }
        return null;
    }
}
