/*
 * Acts as a static logging front that forwards each call to one pluggable Logger, or drops the
 * call when none is registered. Every method is synchronized on the class, so registering,
 * unregistering and logging never interleave, and no message goes to a logger that has just been
 * removed.
 */
package com.alipay.iot.iohub;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class CustomLog {
    /**
     * Null means logging is off; because the field starts as null, nothing is logged until
     * registerLogger runs.
     */
    private static Logger mLogger = null;

    /**
     * Replaces any earlier logger rather than adding to it; passing null has the same effect as
     * unregisterLogger.
     */
    public static synchronized void registerLogger(Logger logger) {
        mLogger = logger;
    }

    public static synchronized void unregisterLogger() {
        mLogger = null;
    }

    /**
     * Each level method checks for a logger and passes the tag, message and optional throwable
     * through unchanged. The class lock is held during the delegate call, so a slow logger blocks
     * every other logging thread.
     */
    public static synchronized void v(String TAG, String msg) {
        if (mLogger != null) {
            mLogger.v(TAG, msg);
        }
    }

    public static synchronized void v(String TAG, String msg, Throwable th) {
        if (mLogger != null) {
            mLogger.v(TAG, msg, th);
        }
    }

    public static synchronized void d(String TAG, String msg) {
        if (mLogger != null) {
            mLogger.d(TAG, msg);
        }
    }

    public static synchronized void d(String TAG, String msg, Throwable th) {
        if (mLogger != null) {
            mLogger.d(TAG, msg, th);
        }
    }

    public static synchronized void i(String TAG, String msg) {
        if (mLogger != null) {
            mLogger.i(TAG, msg);
        }
    }

    public static synchronized void i(String TAG, String msg, Throwable th) {
        if (mLogger != null) {
            mLogger.i(TAG, msg, th);
        }
    }

    public static synchronized void w(String TAG, String msg) {
        if (mLogger != null) {
            mLogger.w(TAG, msg);
        }
    }

    public static synchronized void w(String TAG, String msg, Throwable th) {
        if (mLogger != null) {
            mLogger.w(TAG, msg, th);
        }
    }

    public static synchronized void e(String TAG, String msg) {
        if (mLogger != null) {
            mLogger.e(TAG, msg);
        }
    }

    public static synchronized void e(String TAG, String msg, Throwable th) {
        if (mLogger != null) {
            mLogger.e(TAG, msg, th);
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    public interface Logger {
        void v(String TAG, String msg);

        void v(String TAG, String msg, Throwable th);

        void d(String TAG, String msg);

        void d(String TAG, String msg, Throwable th);

        void i(String TAG, String msg);

        void i(String TAG, String msg, Throwable th);

        void w(String TAG, String msg);

        void w(String TAG, String msg, Throwable th);

        void e(String TAG, String msg);

        void e(String TAG, String msg, Throwable th);
    }
}
