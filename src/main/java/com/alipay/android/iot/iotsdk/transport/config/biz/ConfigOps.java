/*
 * Static pass-throughs from the Java service layer to the native config functions, each forwarding
 * its arguments and result unchanged.
 */
package com.alipay.android.iot.iotsdk.transport.config.biz;

import com.alipay.android.iot.iotsdk.transport.config.jni.ConfigNativeJni;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public class ConfigOps {

    public static int Init(ConfigInfo cfg) {
        // Returns the native init result as is, and ConfigServiceImpl does not use it.
        return ConfigNativeJni.nativeConfigInit(cfg);
    }

    public static String GetValue(String key, String defaultValue) {
        return ConfigNativeJni.nativeConfigGetValue(key, defaultValue);
    }

    public static void EnableNotification(boolean enabled) {
        ConfigNativeJni.nativeConfigEnableNotification(enabled);
    }
}
