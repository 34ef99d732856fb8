package com.alipay.mobile.mars.util;

/** The scene player's log, handed to the logger the host sets. */
public final class LogUtil {
    public interface ILogger {
        void debug(String tag, String msg);

        void error(String tag, String msg);
    }

    private static volatile ILogger sLogger;

    private LogUtil() {
    }

    public static void setLogger(ILogger logger) {
        sLogger = logger;
    }

    public static ILogger getLogger() {
        return sLogger;
    }

    public static void debug(String tag, String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.debug(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.error(tag, msg);
        }
    }
}
