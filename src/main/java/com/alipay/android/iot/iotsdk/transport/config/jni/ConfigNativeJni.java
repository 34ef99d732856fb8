/*
 * Declares the native entry points for config init, lookup and notification toggling; their native
 * library has to be loaded before any of them is called.
 */
package com.alipay.android.iot.iotsdk.transport.config.jni;

import com.alipay.android.iot.iotsdk.transport.config.biz.ConfigInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public class ConfigNativeJni {

    native public static int nativeConfigInit(ConfigInfo cfg);

    native public static String nativeConfigGetValue(String key, String defaultValue);

    native public static void nativeConfigEnableNotification(boolean enabled);

}
