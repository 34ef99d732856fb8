/*
 * Static logging facade for the level methods. Each one first lets PatchProxy take the call, then
 * sends the tag and message to the installed ICLogger. When no logger is set, it calls nativeLog
 * with the level as an integer instead. Installing a logger via setICLogger switches all later
 * calls to it, and passing null switches back to the native path. The logger reference is a plain
 * static field with no synchronization.
 */
package com.alipay.iot.sdk.log;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class Logger {

    public static ChangeQuickRedirect 支Asm;
    /**
     * Null means log natively. It is read on every call, so a change takes effect on the next
     * message from the thread that sees it.
     */
    private static ICLogger mICLogger = null;

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    static enum LogLevel {
        LOC_LOG_LVL_VBS,  ///< verbose
        LOC_LOG_LVL_DBG,  ///< debug
        LOC_LOG_LVL_INF,  ///< information
        LOC_LOG_LVL_WRN,  ///< warning
        LOC_LOG_LVL_ERR,  ///< error
        LOC_LOG_LVL_FTL;  ///< fatal

        public static ChangeQuickRedirect 支Asm;
    };

    /**
     * Needs its native implementation to be registered before use; otherwise the first call that
     * takes the native path throws UnsatisfiedLinkError.
     */
    private static native void nativeLog(String TAG, int level, String msg);

    @IoTTargetApi(minServiceVersion = "2.2.3")
    public static void v(String TAG, String msg) {
        // When 支Asm is set and PatchProxy reports the call as supported, the method returns
        // without logging anything. The same guard opens every level method.
        if (支Asm != null && PatchProxy.proxy(new Object[]{TAG, msg}, null, 支Asm, true,
                "v(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (mICLogger == null) {
            nativeLog(TAG, LogLevel.LOC_LOG_LVL_VBS.ordinal(), msg);
        } else {
            mICLogger.v(TAG, msg);
        }
    }

    @IoTTargetApi(minServiceVersion = "2.2.3")
    public static void d(String TAG, String msg) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{TAG, msg}, null, 支Asm, true,
                "d(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (mICLogger == null) {
            nativeLog(TAG, LogLevel.LOC_LOG_LVL_DBG.ordinal(), msg);
        } else {
            mICLogger.d(TAG, msg);
        }
    }

    @IoTTargetApi(minServiceVersion = "2.2.3")
    public static void i(String TAG, String msg) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{TAG, msg}, null, 支Asm, true,
                "i(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (mICLogger == null) {
            nativeLog(TAG, LogLevel.LOC_LOG_LVL_INF.ordinal(), msg);
        } else {
            mICLogger.i(TAG, msg);
        }
    }

    @IoTTargetApi(minServiceVersion = "2.2.3")
    public static void w(String TAG, String msg) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{TAG, msg}, null, 支Asm, true,
                "w(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (mICLogger == null) {
            nativeLog(TAG, LogLevel.LOC_LOG_LVL_WRN.ordinal(), msg);
        } else {
            mICLogger.w(TAG, msg);
        }
    }

    @IoTTargetApi(minServiceVersion = "2.2.3")
    public static void e(String TAG, String msg) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{TAG, msg}, null, 支Asm, true, "e(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mICLogger == null) {
            nativeLog(TAG, LogLevel.LOC_LOG_LVL_ERR.ordinal(), msg);
        } else {
            mICLogger.e(TAG, msg);
        }
    }

    /**
     * Fatal level is logged natively with ordinal 5. ICLogger has no fatal method, so an installed
     * logger receives these messages through its e method.
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    public static void f(String TAG, String msg) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{TAG, msg}, null, 支Asm, true,
                "f(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (mICLogger == null) {
            nativeLog(TAG, LogLevel.LOC_LOG_LVL_FTL.ordinal(), msg);
        } else {
            mICLogger.e(TAG, msg);
        }
    }

    /**
     * Not synchronized, so a logger set on one thread is only guaranteed visible to others through
     * some other happens-before edge.
     */
    public static void setICLogger(ICLogger logger) {
        mICLogger = logger;
    }
}
