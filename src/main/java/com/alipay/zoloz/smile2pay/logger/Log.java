/*
 * Sends every log call of the SDK to one Logger shared by the whole process. Each static method
 * fixes the level, builds a tag and forwards that tag with the message, the Throwable or both. The
 * tag is the bare "Zoloz" for one-argument calls and carries the subTag otherwise. The target
 * starts as the nested AndroidLogger, which writes to android.util.Log and puts the calling
 * thread's name in front of each message. setLogger swaps the target for every later call.
 */
package com.alipay.zoloz.smile2pay.logger;

import com.alipay.zoloz.common.log.Logger;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Logging manager.
 *
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Level = "lib", Product = "接入层")
public final class Log {

    /**
     * Each two-argument overload builds its tag as TAG_PREFIX plus subTag, except v, which builds
     * the same tag from TAG and "_". For subTag "VerifyCallback" both give "Zoloz_VerifyCallback".
     */
    private static final String TAG_PREFIX = "Zoloz_";
    /**
     * Tag of every one-argument overload, whether it takes a message or a Throwable, so d("ready")
     * logs under "Zoloz"; it is also the base of the tag that the two-argument v assembles.
     */
    private static final String TAG = "Zoloz";

    /**
     * All static methods share this field. There is no null check, so after setLogger(null) every
     * later log call throws NullPointerException.
     */
    private static Logger sTargetLogger;

    static {
        // This is the default target until setLogger replaces it, so logging works before any
        // setup.
        sTargetLogger = new AndroidLogger();
    }

    /**
     * The class is final and its constructor private, so it is used only through its static
     * methods and holds no per-instance state.
     */
    private Log() {
    }

    /**
     * Set target logger.
     *
     * @param logger
     */
    public static void setLogger(Logger logger) {
        // The new logger takes effect for all callers in the process. It must not be null.
        sTargetLogger = logger;
    }

    public static void v(String message) {
        sTargetLogger.v(TAG, message);
    }

    public static void v(String subTag, String message) {
        sTargetLogger.v(new StringBuilder(TAG)
                .append("_")
                .append(subTag)
                .toString(), message);
    }

    public static void d(String message) {
        sTargetLogger.d(TAG, message);
    }

    public static void d(String subTag, String message) {
        sTargetLogger.d(new StringBuilder(TAG_PREFIX)
                .append(subTag)
                .toString(), message);
    }

    public static void i(String message) {
        sTargetLogger.i(TAG, message);
    }

    public static void i(String subTag, String message) {
        sTargetLogger.i(new StringBuilder(TAG_PREFIX)
                .append(subTag)
                .toString(), message);
    }

    public static void w(String message) {
        sTargetLogger.w(TAG, message);
    }

    public static void w(String subTag, String message) {
        sTargetLogger.w(new StringBuilder(TAG_PREFIX)
                .append(subTag)
                .toString(), message);
    }

    /**
     * A Throwable with no message goes to the Logger's own Throwable overload under the bare tag;
     * how it is rendered depends on the installed Logger.
     */
    public static void w(Throwable throwable) {
        sTargetLogger.w(TAG, throwable);
    }

    public static void w(String subTag, Throwable throwable) {
        sTargetLogger.w(new StringBuilder(TAG_PREFIX)
                .append(subTag)
                .toString(), throwable);
    }

    /**
     * Message and Throwable go to the target in one call under a prefixed tag, so subTag "Camera"
     * logs as "Zoloz_Camera".
     */
    public static void w(String subTag, String message, Throwable throwable) {
        sTargetLogger.w(new StringBuilder(TAG_PREFIX)
                .append(subTag)
                .toString(), message, throwable);
    }

    public static void e(String message) {
        sTargetLogger.e(TAG, message);
    }

    public static void e(String subTag, String message) {
        sTargetLogger.e(new StringBuilder(TAG_PREFIX)
                .append(subTag)
                .toString(), message);
    }

    public static void e(Throwable throwable) {
        sTargetLogger.e(TAG, throwable);
    }

    public static void e(String subTag, Throwable throwable) {
        sTargetLogger.e(new StringBuilder(TAG_PREFIX)
                .append(subTag)
                .toString(), throwable);
    }

    public static void e(String subTag, String message, Throwable throwable) {
        sTargetLogger.e(new StringBuilder(TAG_PREFIX)
                .append(subTag)
                .toString(), message, throwable);
    }

    /**
     * Default target: implements the Logger levels on top of android.util.Log and returns the
     * value of the matching android.util.Log call.
     */
    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Level = "lib", Product = "接入层")
    private static final class AndroidLogger extends Logger {

        @Override
        public int verbose(String tag, String msg) {
            // The thread name goes in front of the text, so on a thread named "main" the message
            // "start" is written as "[main]: start"; the other four levels build the same prefix.
            return android.util.Log.v(tag, new StringBuilder()
                    .append("[")
                    .append(Thread.currentThread().getName())
                    .append("]: ")
                    .append(msg)
                    .toString());
        }

        @Override
        public int debug(String tag, String msg) {
            return android.util.Log.d(tag, new StringBuilder()
                    .append("[")
                    .append(Thread.currentThread().getName())
                    .append("]: ")
                    .append(msg)
                    .toString());
        }

        @Override
        public int info(String tag, String msg) {
            return android.util.Log.i(tag, new StringBuilder()
                    .append("[")
                    .append(Thread.currentThread().getName())
                    .append("]: ")
                    .append(msg)
                    .toString());
        }

        @Override
        public int warn(String tag, String msg) {
            return android.util.Log.w(tag, new StringBuilder()
                    .append("[")
                    .append(Thread.currentThread().getName())
                    .append("]: ")
                    .append(msg)
                    .toString());
        }

        @Override
        public int error(String tag, String msg) {
            return android.util.Log.e(tag, new StringBuilder()
                    .append("[")
                    .append(Thread.currentThread().getName())
                    .append("]: ")
                    .append(msg)
                    .toString());
        }

        /**
         * Delegates to android.util.Log, which turns the Throwable and its causes into one
         * multi-line string.
         */
        @Override
        public String getStackTraceString(Throwable tr) {
            return android.util.Log.getStackTraceString(tr);
        }
    }
}
