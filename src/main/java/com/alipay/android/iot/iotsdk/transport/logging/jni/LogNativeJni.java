/*
 * Declares static native entry points, implemented outside Java, that start logging from a LogCfg,
 * print one tagged entry at a level, and end logging.
 */
package com.alipay.android.iot.iotsdk.transport.logging.jni;

import com.alipay.android.iot.iotsdk.transport.logging.biz.LogCfg;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class LogNativeJni {
    public static native void nativeLogInit(LogCfg cfg);

    public static native void nativeLogPrint(String tag, int level, String log);

    public static native void nativeLogExit();
}
