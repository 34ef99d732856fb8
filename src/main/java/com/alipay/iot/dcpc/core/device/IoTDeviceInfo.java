/*
 * Wraps the IoT SDK's APIManager to read the device id, SDK versions and product key and to sign
 * content. Most queries return null until the SDK is ready. Readiness is inferred lazily:
 * isIoTSDKReady asks the SDK for a device id, caches it, and sets the static flag once a non-empty
 * id appears. The flag is only ever set to true, so readiness sticks once reached.
 * getIoTSDKClientVersion is the only query that skips the readiness check.
 */
package com.alipay.iot.dcpc.core.device;

import android.text.TextUtils;

import com.alipay.iot.sdk.APIManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class IoTDeviceInfo {

    private static IoTDeviceInfo sInstance;

    private String mIoTDeviceId;
    private String mIoTSDKVersion;
    private String mIoTSDKProductKey;

    private static AtomicBoolean sIoTSdkReady = new AtomicBoolean(false);

    public static IoTDeviceInfo getInstance() {
        if (sInstance == null) {
            sInstance = new IoTDeviceInfo();
        }
        return sInstance;
    }

    public String getIoTDeviceId() {
        if (!isIoTSDKReady()) {
            return null;
        }
        return APIManager.getInstance().getDeviceAPI().getDeviceId();
    }

    public String getIoTSDKClientVersion() {
        return APIManager.getInstance().getVersion();
    }

    public String getIoTSDKVersion() {
        if (!isIoTSDKReady()) {
            return null;
        }
        return APIManager.getInstance().getDeviceAPI().getIoTSDKVersion();
    }

    public String getIoTSDKProductKey() {
        if (!isIoTSDKReady()) {
            return null;
        }
        return APIManager.getInstance().getDeviceAPI().getProductKey();
    }

    public String securitySign(String content) {
        if (!isIoTSDKReady()) {
            return null;
        }
        return APIManager.getInstance().getSecurityApi().securitySign(content);
    }

    /**
     * A null device id is asked for again on each call. A non-null id is cached in mIoTDeviceId
     * and never refreshed, so an empty non-null id keeps this returning whatever the flag already
     * holds.
     */
    public boolean isIoTSDKReady() {
        if (mIoTDeviceId == null) {
            mIoTDeviceId = APIManager.getInstance().getDeviceAPI().getDeviceId();
        }
        if (sIoTSdkReady == null) {
            sIoTSdkReady = new AtomicBoolean(false);
        }
        if (!TextUtils.isEmpty(mIoTDeviceId)) {
            sIoTSdkReady.set(true);
        }
        return sIoTSdkReady.get();
    }
}
