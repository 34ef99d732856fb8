/*
 * Static facade for the native logger; every call forwards unchanged to DLoggerAdapter. Init hands
 * over a LogCfg and Exit shuts the native logger down. The six level methods run from verbose
 * through debug, info, warning and error to fatal.
 */
package com.alipay.android.iot.iotsdk.transport.logging.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class DLogger {

    public static void Init(LogCfg cfg) {
        DLoggerAdapter.init(cfg);
    }

    public static void Exit() {
        DLoggerAdapter.exit();
    }

    public static void v(String tag, String msg) {
        DLoggerAdapter.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        DLoggerAdapter.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        DLoggerAdapter.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        DLoggerAdapter.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        DLoggerAdapter.e(tag, msg);
    }

    public static void f(String tag, String msg) {
        DLoggerAdapter.f(tag, msg);
    }
}
