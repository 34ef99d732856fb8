/*
 * Holds compile-time constants shared across the SDK: the debug flag, the active flavor and its
 * alternatives, SDK name and version strings, defaults, and the string keys used in configuration
 * and request maps. Every field is static final, so its value is fixed for the build.
 */
package com.alipay.deviceid.apdid.config;

import com.alipay.deviceid.BuildConfig;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class Constant {
    /**
     * Comes from the generated BuildConfig, so it is set by the build variant rather than at
     * runtime.
     */
    public static final boolean DEBUG = BuildConfig.DEBUG;
    public static final String TAG = "APDID-SDKJ";
    /**
     * Same value as FLAVOR_NIOT; IoTExport tests FLAVOR_NIOT against FLAVOR_IOT to decide whether
     * to register with native code.
     */
    public static final String FLAVOR = "niot";
    public static final String FLAVOR_IOT = "iot";
    public static final String FLAVOR_SIOT = "siot";
    public static final String FLAVOR_NIOT = "niot";
    public static final String FLAVOR_OPEN = "open";
    public static final String OS = "android";

    public final static String SDK_NAME = "apdid-sdk-token";
    public static final String SDK_VERSION = "2.0.0.20200717163538";

    public static final String RPC_VERSION_DEFAULT = "6";

    public static final String SD_FILE = ".SystemConfig";

    public static final String APP_CHANNEL = "openapi";

    public static final String IOT_SERVICE_PKG = "com.alipay.iot.service";

    /**
     * Map keys; changing a value renames the key for every caller that builds or reads a map with
     * it.
     */
    public static final String KEY_TID = "tid";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_RPC_VERSION = "rpcVersion";
    public static final String KEY_TMX_SESSIONID = "tmxSessionId";
    public static final String KEY_SUP_NO = "supplierNo";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_APP_KEY = "appKey";
    public static final String KEY_APP_NAME = "appName";
    public static final String KEY_APP_VER = "appVersion";
    public static final String KEY_APP_CHANNEL = "appChanel";
    public static final String KEY_UTDID = "utdid";
    public static final String KEY_UMID = "umid";
    public static final String KEY_STORE_PATH = "storePath";
    public static final String KEY_CAMERA_ID = "cameraId";
    public static final String KEY_PRIVACY_AVOID = "privacyAvoid";
}
