/*
 * Static logging front end that forwards each call to one replaceable LogSink and skips the call
 * when the sink's level is above the call's severity. A static block installs a sink that writes
 * to android.util.Log with the current thread name prefixed, and setDelegate swaps that sink for
 * every later call in the process. The two stack methods turn a Throwable into text with
 * Log.getStackTraceString before forwarding it as a warning or error.
 */
package com.alipay.iot.mapp.scansdk.api.log;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class ScanLogger {
    private static final String TAG = "Scan_Log";

    private static LogSink delegate;

    static {
        delegate = new AndroidLogger2((byte) 0);
    }

    /**
     * Replaces the sink for all later calls; with null, each logging method throws
     * NullPointerException when it reads the level.
     */
    public static void setDelegate(LogSink delegate) {
        ScanLogger.delegate = delegate;
    }

    public static void verbose(String tag, String msg) {
        // Verbose messages pass when the sink's level is DEBUG or lower, so a sink set to DEBUG
        // still receives them; the default sink writes them with Log.d.
        if (delegate.level <= android.util.Log.DEBUG) {
            delegate.verbose(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (delegate.level <= android.util.Log.INFO) {
            delegate.info(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (delegate.level <= android.util.Log.WARN) {
            delegate.warn(tag, msg);
        }
    }

    public static void warnWithStack(String tag, Throwable ex) {
        if (delegate.level <= android.util.Log.WARN) {
            delegate.warn(tag, android.util.Log.getStackTraceString(ex));
        }
    }

    public static void errorWithStack(String tag, Throwable ex) {
        if (delegate.level <= android.util.Log.ERROR) {
            delegate.error(tag, android.util.Log.getStackTraceString(ex));
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    static final class AndroidLogger2 extends LogSink {
        private AndroidLogger2() {
        }

        /**
         * Used by the static initializer; the byte argument is ignored and only selects this
         * overload.
         */
        AndroidLogger2(byte unused) {
            this();
        }

        @Override
        final public int verbose(String tag, String msg) {
            // Each method prefixes the thread name, e.g. "[main]: scan done", and returns Log's
            // result.
            return android.util.Log.d(tag, "[" + Thread.currentThread().getName() + "]: " + msg);
        }

        @Override
        final public int info(String tag, String msg) {
            return android.util.Log.i(tag, "[" + Thread.currentThread().getName() + "]: " + msg);
        }

        @Override
        final public int warn(String tag, String msg) {
            return android.util.Log.w(tag, "[" + Thread.currentThread().getName() + "]: " + msg);
        }

        @Override
        final public int error(String tag, String msg) {
            return android.util.Log.e(tag, "[" + Thread.currentThread().getName() + "]: " + msg);
        }
    }
}
