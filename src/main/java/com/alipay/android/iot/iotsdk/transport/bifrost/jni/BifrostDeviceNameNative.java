/*
 * Connects a registered device callback to native device-name code. setBifrostDeviceCallback has
 * to run first. initDeviceName then copies the callback's five identity values into a
 * BifrostDeviceNameModel and passes it to initDeviceNameNative, and it returns false without
 * calling native code when no callback is set. The static getters read single values on demand,
 * and notifyInitResult sends a result code back to the callback through a background executor.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.jni;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostDeviceCallback;
import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class BifrostDeviceNameNative {
    private static final String TAG = "BifrostDeviceNameNative";
    /**
     * Shared static state. It is null until setBifrostDeviceCallback runs, and that setter can
     * replace it or set it back to null at any time.
     */
    private static BifrostDeviceCallback bifrostDeviceCallback = null;

    public static native String getDeviceName();

    public static native boolean initDeviceNameNative(BifrostDeviceNameModel bifrostDeviceNameModel);

    public static native String sign(String str);

    public static void setBifrostDeviceCallback(BifrostDeviceCallback bifrostDeviceCallback2) {
        bifrostDeviceCallback = bifrostDeviceCallback2;
    }

    /**
     * Unlike the getters, this method does not catch exceptions thrown by the callback, so they
     * reach the caller.
     */
    public static boolean initDeviceName() {
        if (bifrostDeviceCallback == null) {
            LogUtil.warn(TAG, "bifrostDeviceCallback is null");
            return false;
        }
        BifrostDeviceNameModel bifrostDeviceNameModel = new BifrostDeviceNameModel();
        bifrostDeviceNameModel.productKey = bifrostDeviceCallback.getProductKey();
        bifrostDeviceNameModel.sn = bifrostDeviceCallback.getSn();
        bifrostDeviceNameModel.vendorName = bifrostDeviceCallback.getVendorName();
        bifrostDeviceNameModel.physicalId = bifrostDeviceCallback.getPhysicalId();
        bifrostDeviceNameModel.deviceInfo = bifrostDeviceCallback.getDeviceInfo();
        // The native result is only logged and returned, and a failure is not retried.
        if (initDeviceNameNative(bifrostDeviceNameModel)) {
            LogUtil.info(TAG, "initDeviceNameNative succ");
            return true;
        }
        LogUtil.info(TAG, "initDeviceNameNative fail");
        return false;
    }

    public static String getProductKey() {
        // The string getters return "default" when there is no callback and "" when the callback
        // throws.
        if (bifrostDeviceCallback == null) {
            return "default";
        }
        try {
            return bifrostDeviceCallback.getProductKey();
        } catch (Throwable th) {
            LogUtil.error(TAG, "[getProductKey] Exception: " + th.toString());
            return "";
        }
    }

    public static String getSn() {
        if (bifrostDeviceCallback == null) {
            return "default";
        }
        try {
            return bifrostDeviceCallback.getSn();
        } catch (Throwable th) {
            LogUtil.error(TAG, "[getSn] Exception: " + th.toString());
            return "";
        }
    }

    public static String getVendorName() {
        if (bifrostDeviceCallback == null) {
            return "default";
        }
        try {
            return bifrostDeviceCallback.getVendorName();
        } catch (Throwable th) {
            LogUtil.error(TAG, "[getVendorName] Exception: " + th.toString());
            return "";
        }
    }

    public static String getPhysicalId() {
        if (bifrostDeviceCallback == null) {
            return "default";
        }
        try {
            return bifrostDeviceCallback.getPhysicalId();
        } catch (Throwable th) {
            LogUtil.error(TAG, "[getPhysicalId] Exception: " + th.toString());
            return "";
        }
    }

    /**
     * This getter and getSaveDir return null both when no callback is set and when it throws, so
     * callers cannot tell those two cases apart.
     */
    public static String[] getDeviceInfo() {
        if (bifrostDeviceCallback != null) {
            try {
                return bifrostDeviceCallback.getDeviceInfo();
            } catch (Throwable th) {
                LogUtil.error(TAG, "[getDeviceInfo] Exception: " + th.toString());
            }
        }
        return null;
    }

    /**
     * Logs and drops the code when no callback is set. Otherwise the delivery is handed to an
     * executor, so this method can return before the callback sees the code.
     */
    public static void notifyInitResult(final int code) {
        if (bifrostDeviceCallback == null) {
            LogUtil.error(TAG, "[notifyInitResult] bifrostDeviceCallback is null");
        } else {
            // The Runnable reads the static field when it runs, not when it is submitted. A
            // callback swapped in between receives the code, and a callback cleared to null ends
            // in a NullPointerException that is caught and logged.
            NetworkAsyncTaskExecutor.executeSerial(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    try {
                        BifrostDeviceNameNative.bifrostDeviceCallback.notifyInitResult(code);
                    } catch (Throwable th) {
                        LogUtil.error(BifrostDeviceNameNative.TAG, "[notifyInitResult] Exception: " + th.toString());
                    }
                }
            });
        }
    }

    public static String getSaveDir() {
        if (bifrostDeviceCallback != null) {
            try {
                return bifrostDeviceCallback.getSaveDir();
            } catch (Throwable th) {
                LogUtil.error(TAG, "[getSaveDir] Exception: " + th.toString());
            }
        }
        return null;
    }
}
