/*
 * Static log front where every call goes to the one current AbstractLogger through its IfEnabled
 * methods, so filtering by level happens in that logger. setLogger swaps the target but carries
 * the current level over, so a level set earlier with setLogLevel survives the swap. The Throwable
 * forms turn the stack trace into text with the current logger's throwableToString. AndroidLogger
 * is the starting target.
 */
package com.alipay.zoloz.pelsafen;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

import iot.alg.pelsafen.AbstractLogger;

/**
 * Log front of the face SDK. Messages go to the installed {@link AbstractLogger}, which drops
 * those below its level; until one is set they go to android.util.Log.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenLog {
    private static final String TAG = "PELSAFEN_ANDROID";
    /**
     * Starts as AndroidLogger so calls made before setLogger still print; setLogger replaces it
     * wholesale.
     */
    private static AbstractLogger logger = new AndroidLogger();
    /**
     * Turns true once a caller installs a target; nothing in this class turns it back to false.
     */
    private static boolean targetLoggerSet;

    public static void setLogger(AbstractLogger target) {
        // A null target is ignored, leaving the current logger and the flag as they were.
        if (target != null) {
            // Copies the level before the swap; without it the new logger would keep its own level
            // and undo an earlier setLogLevel.
            target.level = logger.level;
            logger = target;
            targetLoggerSet = true;
        }
    }

    public static boolean isTargetLoggerSetted() {
        return targetLoggerSet;
    }

    public static void setLogLevel(int level) {
        // Acts on whichever logger is current; a later setLogger carries this value over to the
        // new one.
        logger.level = level;
    }

    /** The one-argument forms log under PELSAFEN_ANDROID. */
    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        logger.debugIfEnabled(tag, msg);
    }

    public static void i(String tag, String msg) {
        logger.infoIfEnabled(tag, msg);
    }

    public static void w(String tag, String msg) {
        logger.warnIfEnabled(tag, msg);
    }

    public static void e(String tag, String msg) {
        logger.errorIfEnabled(tag, msg);
    }

    public static void w(String tag, Throwable t) {
        // The trace format follows the installed target, since throwableToString is called on the
        // current logger.
        logger.warnIfEnabled(tag, logger.throwableToString(t));
    }

    public static void e(String tag, Throwable t) {
        logger.errorIfEnabled(tag, logger.throwableToString(t));
    }

    public static void w(String tag, String msg, Throwable t) {
        // Example: msg "open failed" gives "open failed", a newline, then the trace text.
        logger.warnIfEnabled(tag, msg + '\n' + logger.throwableToString(t));
    }

    public static void e(String tag, String msg, Throwable t) {
        logger.errorIfEnabled(tag, msg + '\n' + logger.throwableToString(t));
    }

    /** Structured line: D("File", "method", "x") logs "[D|File|method]x" under PELSAFEN_ANDROID. */
    public static void D(String file, String method, String msg) {
        logger.debugIfEnabled(TAG, String.format("[D|%s|%s]", file, method) + msg);
    }

    public static void I(String file, String method, String msg) {
        logger.infoIfEnabled(TAG, String.format("[I|%s|%s]", file, method) + msg);
    }

    public static void E(String file, String method, String msg) {
        logger.errorIfEnabled(TAG, String.format("[E|%s|%s]", file, method) + msg);
    }

    /**
     * Default target; each level method returns the int that android.util.Log returns for that
     * call.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class AndroidLogger extends AbstractLogger {
        @Override
        public int debug2(String tag, String msg) {
            return Log.d(tag, msg);
        }

        @Override
        public int error2(String tag, String msg) {
            return Log.e(tag, msg);
        }

        @Override
        public String throwableToString(Throwable throwable) {
            // Log.getStackTraceString gives the whole trace as text, used by the Throwable
            // overloads above.
            return Log.getStackTraceString(throwable);
        }

        @Override
        public int info2(String tag, String msg) {
            return Log.i(tag, msg);
        }

        @Override
        public int verbose2(String tag, String msg) {
            return Log.v(tag, msg);
        }

        @Override
        public int warn2(String tag, String msg) {
            return Log.w(tag, msg);
        }
    }
}
