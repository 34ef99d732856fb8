/*
 * Static logging front end that formats messages and hands them to one shared, replaceable
 * EagleLogger, by default an AndroidLogger writing through android.util.Log. The upper-case
 * methods (D, E, I, V, W) put a bracketed header of level letter, category, metric and a numeric
 * value before the message, and always use the tag "Eagle_EAGLE_ANDROID". The lower-case methods
 * pass the message unchanged, under "Eagle" or under "Eagle_" plus the caller's tag. Every method
 * reads the static logger field at call time, so a setLogger call changes where all later output
 * goes. setLogLevel only forwards a level to that logger.
 */
package com.alipay.zoloz.eagle;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class EagleLog {
    public static final  String           DIAGNOSE = "EAGLE_DIAGNOSE";
    private static final String           TAG      = "Eagle";
    /**
     * Shared by every static method here. setLogger replaces it as a whole, and because it is
     * public it can also be assigned directly.
     */
    public static        EagleLogger logger   = new AndroidLogger();

    /**
     * The three-argument forms put 0 in the value slot, so D("cam","open","ok") logs
     * "[D|cam|open|0]ok" under tag "Eagle_EAGLE_ANDROID".
     */
    public static void D(String category, String metric, String message) {
        message = String.format("[D|%s|%s|%d]", category, metric, 0) + message;
        logger.d("Eagle_EAGLE_ANDROID", message);
    }

    public static void E(String category, String metric, String message) {
        message = String.format("[E|%s|%s|%d]", category, metric, 0) + message;
        logger.e("Eagle_EAGLE_ANDROID", message);
    }

    public static void I(String category, String metric, String message) {
        message = String.format("[I|%s|%s|%d]", category, metric, 0) + message;
        logger.i("Eagle_EAGLE_ANDROID", message);
    }

    public static void V(String category, String metric, String message) {
        message = String.format("[V|%s|%s|%d]", category, metric, 0) + message;
        logger.v("Eagle_EAGLE_ANDROID", message);
    }

    public static void W(String category, String metric, String message) {
        message = String.format("[W|%s|%s|%d]", category, metric, 0) + message;
        logger.w("Eagle_EAGLE_ANDROID", message);
    }

    /**
     * The one-argument forms log under the bare tag "Eagle", without the "Eagle_" prefix.
     */
    public static void d(String message) {
        logger.d(TAG, message);
    }

    public static void e(String message) {
        logger.e(TAG, message);
    }

    public static void i(String message) {
        logger.i(TAG, message);
    }

    /**
     * Does nothing when the logger field is null; otherwise the level goes to the current logger.
     */
    public static void  setLogLevel(int level) {
        if (logger != null) {
            logger.setLogLevel(level);
        }
    }

    /**
     * Takes effect for every later call from any caller; passing an EagleLoggerImpl, for example,
     * sends all output to the middleware logger instead of logcat.
     */
    public static void setLogger(EagleLogger logger) {
        EagleLog.logger = logger;
    }

    public static void v(String message) {
        logger.v(TAG, message);
    }

    public static void w(String message) {
        logger.w(TAG, message);
    }

    /**
     * Puts "Eagle_" before the caller's tag, so tag "NET" is logged as "Eagle_NET". The upper-case
     * methods amount to this path with the tag "EAGLE_ANDROID".
     */
    public static void d(String tag, String message) {
        logger.d("Eagle_" + tag, message);
    }

    public static void e(String tag, String message) {
        logger.e("Eagle_" + tag, message);
    }

    public static void i(String tag, String message) {
        logger.i("Eagle_" + tag, message);
    }

    public static void v(String tag, String message) {
        logger.v("Eagle_" + tag, message);
    }

    public static void w(String tag, String message) {
        logger.w("Eagle_" + tag, message);
    }

    /**
     * The logger receives the Throwable itself under tag "Eagle", not a preformatted string.
     */
    public static void e(Throwable e) {
        logger.e(TAG, e);
    }

    public static void w(Throwable e) {
        logger.w(TAG, e);
    }

    /**
     * errorVal fills the %d slot, so D("db","load",-3,"missing") produces "[D|db|load|-3]missing".
     * A null category or metric prints as "null".
     */
    public static void D(String category, String metric, long errorVal, String message) {
        message = String.format("[D|%s|%s|%d]", category, metric, errorVal) + message;
        logger.d("Eagle_EAGLE_ANDROID", message);
    }
    public static void E(String category, String metric, long errorVal, String message) {
        message = String.format("[E|%s|%s|%d]", category, metric, errorVal) + message;
        logger.e("Eagle_EAGLE_ANDROID", message);
    }

    public static void I(String category, String metric, long errorVal, String message) {
        message = String.format("[I|%s|%s|%d]", category, metric, errorVal) + message;
        logger.i("Eagle_EAGLE_ANDROID", message);
    }

    public static void V(String category, String metric, long errorVal, String message) {
        message = String.format("[V|%s|%s|%d]", category, metric, errorVal) + message;
        logger.v("Eagle_EAGLE_ANDROID", message);
    }

    public static void W(String category, String metric, long errorVal, String message) {
        message = String.format("[W|%s|%s|%d]", category, metric, errorVal) + message;
        logger.w("Eagle_EAGLE_ANDROID", message);
    }

    public static void e(String tag, Throwable e) {
        logger.e("Eagle_" + tag, e);
    }

    public static void w(String tag, Throwable e) {
        logger.w("Eagle_" + tag, e);
    }

    public static void e(String tag, String message, Throwable throwable) {
        logger.e("Eagle_" + tag, message, throwable);
    }

    public static void w(String tag, String message, Throwable throwable) {
        logger.w("Eagle_" + tag, message, throwable);
    }

    /**
     * Default EagleLogger. Each level method maps one-to-one onto the matching android.util.Log
     * call and returns that call's int result, so tag and message reach logcat unchanged.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class AndroidLogger extends EagleLogger {
        public AndroidLogger() {
        }

        @Override
        public int debug(String tag, String msg) {
            return Log.d(tag, msg);
        }

        @Override
        public int error(String tag, String msg) {
            return Log.e(tag, msg);
        }

        /**
         * Delegates to Log.getStackTraceString, which returns an empty string for a null
         * throwable.
         */
        @Override
        public String getStackTraceString(Throwable e) {
            return Log.getStackTraceString(e);
        }

        @Override
        public int info(String tag, String msg) {
            return Log.i(tag, msg);
        }

        @Override
        public int verbose(String tag, String msg) {
            return Log.v(tag, msg);
        }

        @Override
        public int warn(String tag, String msg) {
            return Log.w(tag, msg);
        }
    }
}
