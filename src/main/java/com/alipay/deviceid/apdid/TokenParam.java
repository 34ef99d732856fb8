/*
 * Defines constants for callers: environment codes 0 to 4 for MobileClient.initNetwork, and the
 * map keys IoTClient.initToken reads from its params.
 */
package com.alipay.deviceid.apdid;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-device")
public class TokenParam {
    /**
    * token init参数
    */
    //Environment
    public static final int ENV_ONLINE = 0;
    public static final int ENV_PRE = 1;
    public static final int ENV_SANDBOX = 2;
    public static final int ENV_TEST = 3;
    public static final int ENV_STABLE = 4;

    //supplier no
    public static final String KEY_SUP_NO = "supplierNo";
    //cameraId
    public static final String KEY_CAMERA_ID = "cameraId";
    /**
     * When these keys are absent, IoTClient.initToken falls back to the app name, the app version
     * and the internal files directory.
     */
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_APP_VER = "appVersion";
    public static final String KEY_STORE_DIR = "storePath";
    //private-data采集的开关
    public static final String KEY_PRIVACY_AVOID = "privacyAvoid";
}
