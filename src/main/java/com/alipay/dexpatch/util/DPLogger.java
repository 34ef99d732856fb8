/*
 * Each static method reads the volatile implementation field once into a local, so a concurrent
 * setImpl cannot swap it between the null check and the call. The levels shown here are info, warn
 * and error with a stack trace.
 */
package com.alipay.dexpatch.util;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Log of the dex patch engine: goes to the set implementation, else to android.util.Log. */
@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DPLogger {

    public interface DPLoggerImpl {
        void v(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void d(String tag, String msg);

        void e(String tag, String msg);

        void printStackTrace(String tag, Throwable e, String msg);
    }

    /**
     * Null until setImpl is called, and setImpl(null) brings back the android.util.Log fallback.
     * Volatile so that a sink set on one thread is seen by loggers on others.
     */
    private static volatile DPLoggerImpl sImpl;

    public static void setImpl(DPLoggerImpl impl) {
        sImpl = impl;
    }

    public static void i(String tag, String msg) {
        DPLoggerImpl impl = sImpl;
        if (impl != null) {
            impl.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        DPLoggerImpl impl = sImpl;
        if (impl != null) {
            impl.w(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void printStackTrace(String tag, Throwable e, String msg) {
        DPLoggerImpl impl = sImpl;
        if (impl != null) {
            impl.printStackTrace(tag, e, msg);
        } else {
            // Without a sink, the stack trace goes out at error level, with the throwable after
            // the message.
            Log.e(tag, msg, e);
        }
    }
}
