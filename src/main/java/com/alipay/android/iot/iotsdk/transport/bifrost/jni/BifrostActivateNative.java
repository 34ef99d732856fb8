/*
 * Declares the native activation entry points and provides static getters that read app identity
 * from a callback held in a static field, which BifrostActivateManager.activate assigns. Each
 * getter returns "default" when no callback is set, and logs the error and returns an empty string
 * when the callback throws. log forwards messages to BifrostLogCatNativeCallback and catches and
 * logs any failure in the same way.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.jni;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostAppInfoCallback;
import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class BifrostActivateNative {
    private static final String TAG = "BifrostActivateNative";
    /**
     * Written by activate. While it is null, every getter falls back to "default".
     */
    public static BifrostAppInfoCallback bifrostAppInfoCallback = null;

    public static native boolean doActivate(BifrostActivateModel bifrostActivateModel);

    public static native String getActiveAppInfo(int i);

    public static native void preConnectMultiplexLink();

    public static String getAppId() {
        // Copying the field to a local means the null check and the call use the same callback,
        // even if activate reassigns the field on another thread.
        BifrostAppInfoCallback callback = bifrostAppInfoCallback;
        if (callback == null) {
            return "default";
        }
        try {
            return callback.getAppId();
        } catch (Throwable th) {
            LogUtil.error(TAG, "[getAppId] Exception: " + th.toString());
            // A failure returns an empty string, which is distinct from the "default" returned
            // when no callback is set.
            return "";
        }
    }

    public static String getAppKey() {
        BifrostAppInfoCallback callback = bifrostAppInfoCallback;
        if (callback == null) {
            return "default";
        }
        try {
            return callback.getAppKey();
        } catch (Throwable th) {
            LogUtil.error(TAG, "[getAppKey] Exception: " + th.toString());
            return "";
        }
    }

    public static String getDeviceId() {
        BifrostAppInfoCallback callback = bifrostAppInfoCallback;
        if (callback == null) {
            return "default";
        }
        try {
            return callback.getDeviceId();
        } catch (Throwable th) {
            LogUtil.error(TAG, "[getDeviceId] Exception: " + th.toString());
            return "";
        }
    }

    public static String getClientVersion() {
        BifrostAppInfoCallback callback = bifrostAppInfoCallback;
        if (callback == null) {
            return "default";
        }
        try {
            return callback.getClientVersion();
        } catch (Throwable th) {
            LogUtil.error(TAG, "[getClientVersion] Exception: " + th.toString());
            return "";
        }
    }

    public static void log(String level, String tag, String msg) {
        try {
            BifrostLogCatNativeCallback.log(level, tag, msg);
        } catch (Throwable th) {
            LogUtil.error(TAG, "[log] Exception: " + th.toString());
        }
    }
}
