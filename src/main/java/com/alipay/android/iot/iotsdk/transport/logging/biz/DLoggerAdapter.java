/*
 * Bridges logging calls to LogNativeJni and runs BifrostLoadLibraryCheck.loadLibraryProtect before
 * every native call. Each level method turns its LogLevel into an ordinal and sends it through
 * nativeLogPrint. Any Throwable, including one from loading the library, is swallowed, so a failed
 * init, exit or print leaves no trace and does not reach the caller.
 */
package com.alipay.android.iot.iotsdk.transport.logging.biz;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostLoadLibraryCheck;
import com.alipay.android.iot.iotsdk.transport.logging.jni.LogNativeJni;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class DLoggerAdapter {

    private static final String TAG = "DLoggerAdapter";

    private static boolean loaded = false;

    public static void init(LogCfg cfg) {
        // If loading or init fails, the error is dropped, and later prints still attempt their own
        // native calls.
        try {
            BifrostLoadLibraryCheck.loadLibraryProtect();
            LogNativeJni.nativeLogInit(cfg);
        } catch (Throwable e) {

        }
    }

    public static void exit() {
        try {
            BifrostLoadLibraryCheck.loadLibraryProtect();
            LogNativeJni.nativeLogExit();
        } catch (Throwable e) {

        }
    }

    public static void v(String tag, String msg) {
        nativeLogPrint(tag, LogLevel.VBS.ordinal(), msg);
    }

    public static void d(String tag, String msg) {
        nativeLogPrint(tag, LogLevel.DBG.ordinal(), msg);
    }

    public static void i(String tag, String msg) {
        nativeLogPrint(tag, LogLevel.INF.ordinal(), msg);
    }

    public static void w(String tag, String msg) {
        nativeLogPrint(tag, LogLevel.WRN.ordinal(), msg);
    }

    public static void e(String tag, String msg) {
        nativeLogPrint(tag, LogLevel.ERR.ordinal(), msg);
    }

    public static void f(String tag, String msg) {
        nativeLogPrint(tag, LogLevel.FTL.ordinal(), msg);
    }

    /**
     * The level reaches native code as an int; for example, w sends WRN.ordinal(), which is 3.
     */
    private static void nativeLogPrint(String tag, int level, String msg) {
        try {
            BifrostLoadLibraryCheck.loadLibraryProtect();
            LogNativeJni.nativeLogPrint(tag, level, msg);
        } catch (Throwable e) {

        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
    enum LogLevel {
        VBS,
        DBG,
        INF,
        WRN,
        ERR,
        FTL,
    }
}
