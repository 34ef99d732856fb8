/*
 * Supplies the app id, app key, device id and client version to the transport. Each getter asks
 * the static callback when one is set, and otherwise asks the native layer with a type code. It
 * never falls back from one source to the other, and it turns a null answer into an empty string.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

import com.alipay.android.iot.iotsdk.transport.bifrost.jni.BifrostActivateNative;
import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-network", ExportJarName="api", Level="framework", Product="基础组件")
public class BifrostAppInfo {
    private static final String TAG = "BifrostAppInfo";
    /**
     * Public and static, so whoever assigns it changes the source for all four getters at once;
     * null means the native values are used.
     */
    public static BifrostAppInfoCallback bifrostAppInfoCallback;

    /**
     * Type codes passed to getActiveAppInfo to pick which native value comes back.
     */
    private static final int TYPE_APPID = 1;
    private static final int TYPE_APPKEY = 2;
    private static final int TYPE_DID = 3;
    private static final int TYPE_CLIENTVERSION = 4;

    public static String getAppId() {
        String appId = null;
        if (bifrostAppInfoCallback == null) {
            appId = BifrostActivateNative.getActiveAppInfo(TYPE_APPID);
            LogUtil.info(TAG, "[getAppId] from Native: " + appId);
        } else {
            // A throwing callback is logged and leaves appId null, so the caller gets an empty
            // string rather than the native value.
            try {
                appId = bifrostAppInfoCallback.getAppId();
            } catch (Throwable e) {
                LogUtil.error(TAG, "[getAppId] Exception: " + e.toString());
            }
        }
        // Example: with no callback the native layer returns null, so the log shows null and the
        // method returns an empty string.
        if (appId == null) {
            return "";
        }
        return appId;
    }

    public static String getAppKey() {
        String appKey = null;
        if (bifrostAppInfoCallback == null) {
            appKey = BifrostActivateNative.getActiveAppInfo(TYPE_APPKEY);
            // the key itself is not written to the log
            LogUtil.info(TAG, "[getAppKey] from Native: " + (appKey == null ? "null" : "***"));
        } else {
            try {
                appKey = bifrostAppInfoCallback.getAppKey();
            } catch (Throwable e) {
                LogUtil.error(TAG, "[getAppKey] Exception: " + e.toString());
            }
        }
        if (appKey == null) {
            return "";
        }
        return appKey;
    }

    /**
     * Same flow as getAppId, using TYPE_DID on the native path.
     */
    public static String getDeviceId() {
        String deviceId = null;
        if (bifrostAppInfoCallback == null) {
            deviceId = BifrostActivateNative.getActiveAppInfo(TYPE_DID);
            LogUtil.info(TAG, "[getDeviceId] from Native: " + deviceId);
        } else {
            try {
                deviceId = bifrostAppInfoCallback.getDeviceId();
            } catch (Throwable e) {
                LogUtil.error(TAG, "[getDeviceId] Exception: " + e.toString());
            }
        }
        if (deviceId == null) {
            return "";
        }
        return deviceId;
    }

    /**
     * Same flow with TYPE_CLIENTVERSION; callers never receive null.
     */
    public static String getClientVersion() {
        String clientVersion = null;
        if (bifrostAppInfoCallback == null) {
            clientVersion = BifrostActivateNative.getActiveAppInfo(TYPE_CLIENTVERSION);
            LogUtil.info(TAG, "[getClientVersion] from Native: " + clientVersion);
        } else {
            try {
                clientVersion = bifrostAppInfoCallback.getClientVersion();
            } catch (Throwable e) {
                LogUtil.error(TAG, "[getClientVersion] Exception: " + e.toString());
            }
        }
        if (clientVersion == null) {
            return "";
        }
        return clientVersion;
    }
}
