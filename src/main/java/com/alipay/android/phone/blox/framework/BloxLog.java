/*
 * Static logging front end: every method puts Blox_Java_ in front of the tag and sends the message
 * to the BloxLogger installed through setLogger, or to the xmedia Logger when none is installed.
 * The Object variants add a given object's hash code to the tag so that lines from different
 * instances can be told apart. The installed logger is one static that all callers share, and
 * replacing it affects every later call.
 */
package com.alipay.android.phone.blox.framework;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;

/**
 * Blox需要使用日志来进行错误的捕获与排查，在这里是使用本地的日志采集进行统一管理的，因此这里对用户提供了一个日志接口，需要使用者实现，然后BloxLog则负责进行分发
 *
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BloxLog {
    private static final String TAG_PREFIX            = "Blox_Java_";
    /**
     * Null means the xmedia Logger is used; setting null again restores that fallback.
     */
    private static BloxLogger sTargetBloxLogger   = null;

    public static void LogD(String tag, Object msg) {
        if (null != sTargetBloxLogger) {
            // String.valueOf turns a null msg into the text "null" instead of failing; with an
            // installed logger, its own level check may drop the line, and the fallback is not
            // tried.
            sTargetBloxLogger.d(TAG_PREFIX + tag, String.valueOf(msg));
        } else {
            Logger.D(TAG_PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void LogE(String tag, Object msg) {
        if (null != sTargetBloxLogger) {
            sTargetBloxLogger.e(TAG_PREFIX + tag, String.valueOf(msg));
        } else {
            Logger.E(TAG_PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void LogI(String tag, Object msg) {
        if (null != sTargetBloxLogger) {
            sTargetBloxLogger.i(TAG_PREFIX + tag, String.valueOf(msg));
        } else {
            Logger.I(TAG_PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void LogW(String tag, Object msg) {
        if (null != sTargetBloxLogger) {
            sTargetBloxLogger.w(TAG_PREFIX + tag, String.valueOf(msg));
        } else {
            Logger.W(TAG_PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void ObjectLogD(Object o, String tag, Object msg) {
        if (null != sTargetBloxLogger) {
            // Example: an object whose hashCode is 42 and the tag "Cam" give the tag
            // "Blox_Java_42_Cam"; a null o throws NullPointerException.
            sTargetBloxLogger.d(TAG_PREFIX + o.hashCode() + "_" + tag, String.valueOf(msg));
        } else {
            Logger.D(TAG_PREFIX + o.hashCode() + "_" + tag, String.valueOf(msg));
        }
    }

    public static void ObjectLogE(Object o, String tag, Object msg) {
        if (null != sTargetBloxLogger) {
            sTargetBloxLogger.e(TAG_PREFIX + o.hashCode() + "_" + tag, String.valueOf(msg));
        } else {
            Logger.E(TAG_PREFIX + o.hashCode() + "_" + tag, String.valueOf(msg));
        }
    }

    public static void ObjectLogI(Object o, String tag, Object msg) {
        if (null != sTargetBloxLogger) {
            sTargetBloxLogger.i(TAG_PREFIX + o.hashCode() + "_" + tag, String.valueOf(msg));
        } else {
            Logger.I(TAG_PREFIX + o.hashCode() + "_" + tag, String.valueOf(msg));
        }
    }

    public static void ObjectLogW(Object o, String tag, Object msg) {
        if (null != sTargetBloxLogger) {
            sTargetBloxLogger.w(TAG_PREFIX + o.hashCode() + "_" + tag, String.valueOf(msg));
        } else {
            Logger.W(TAG_PREFIX + o.hashCode() + "_" + tag, String.valueOf(msg));
        }
    }

    public static BloxLogger getLogger() {
        return sTargetBloxLogger;
    }

    public static void setLogger(BloxLogger logger) {
        sTargetBloxLogger = logger;
    }

    // ======= Throwable Log Methods =======

    /**
     * log Exception to error level
     */
    public static void LogE(String tag, Object msg, Throwable throwable) {
        if (null != sTargetBloxLogger) {
            // The installed logger appends the throwable's stack trace to the message itself, as
            // BloxLogger.e(tag, msg, tr) does.
            sTargetBloxLogger.e(TAG_PREFIX + tag, String.valueOf(msg), throwable);
        } else {
            Logger.E(TAG_PREFIX + tag, String.valueOf(msg), throwable);
        }
    }

    public static void ObjectLogE(Object o, String tag, Object msg, Throwable throwable) {
        if (null != sTargetBloxLogger) {
            sTargetBloxLogger.e(TAG_PREFIX + o.hashCode() + "_" + tag, String.valueOf(msg),
                    throwable);
        } else {
            // The fallback passes the throwable to Logger.E as a separate argument.
            Logger.E(TAG_PREFIX + o.hashCode() + "_" + tag, String.valueOf(msg), throwable);
        }
    }

}
