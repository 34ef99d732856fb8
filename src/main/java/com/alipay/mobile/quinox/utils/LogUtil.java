/*
 * Wraps android.util.Log so that messages at every level, with or without a Throwable, are printed
 * only while one static switch is on. The switch starts on, setDebug changes it for all callers at
 * once, and isDebug reports its current value.
 */
package com.alipay.mobile.quinox.utils;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "util", BundleName = "android-phone-mobilesdk-quinox", Product = "quinox", Level = "framework")
public class LogUtil {
    /**
     * Starts as true, so logs print until setDebug(false) is called. It is not final, so setDebug
     * can change it at runtime.
     */
    private static boolean BOOTSTRAP_LOG_ENABLE = true;
    public static boolean isDebug() {
        return BOOTSTRAP_LOG_ENABLE;
    }

    public static void setDebug(boolean enable) {
        LogUtil.BOOTSTRAP_LOG_ENABLE = enable;
    }

    public static void v(String tag, String msg) {
        // The switch is read on each call, so a change made through setDebug applies from the next
        // log line.
        if (BOOTSTRAP_LOG_ENABLE) {
            Log.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (BOOTSTRAP_LOG_ENABLE) {
            Log.v(tag, msg, tr);
        }
    }

    public static void d(String tag, String msg) {
        if (BOOTSTRAP_LOG_ENABLE) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (BOOTSTRAP_LOG_ENABLE) {
            Log.d(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (BOOTSTRAP_LOG_ENABLE) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (BOOTSTRAP_LOG_ENABLE) {
            Log.i(tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        if (BOOTSTRAP_LOG_ENABLE) {
            Log.w(tag, msg);
        }
    }

    /**
     * This overload takes no message, and Log.w logs the Throwable on its own.
     */
    public static void w(String tag, Throwable tr) {
        if (BOOTSTRAP_LOG_ENABLE) {
            Log.w(tag, tr);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (BOOTSTRAP_LOG_ENABLE) {
            Log.w(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (BOOTSTRAP_LOG_ENABLE) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (BOOTSTRAP_LOG_ENABLE) {
            Log.e(tag, msg, tr);
        }
    }

}
