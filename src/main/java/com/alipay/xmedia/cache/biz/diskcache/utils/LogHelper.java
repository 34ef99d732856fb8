/*
 * Static wrappers pass a tag and message to the matching Logger method, and each one catches any
 * Throwable so that logging never throws into the caller. While isModuleTag is set, every entry
 * goes under the single tag "DiskcacheModule", and the caller's tag is kept as a bracketed prefix
 * of the message.
 */
package com.alipay.xmedia.cache.biz.diskcache.utils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;

/**
 * client log 入口
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class LogHelper {

    /**
     * No shown code changes this value, so getTag and getMsg always take the module-tag branch. If
     * it were false, the caller's tag would be used unchanged and the message would get no prefix.
     */
    private static boolean isModuleTag = true;

    public static void v(String tag, String msg) {
        try {
            Logger.V(getTag(tag), getMsg(tag, msg));
        } catch (Throwable throwable) {
            //do nothing
        }
    }

    public static void d(String tag, String msg) {
        try {
            Logger.D(getTag(tag), getMsg(tag, msg));
        } catch (Throwable throwable) {
            //do nothing
        }
    }

    public static void i(String tag, String msg) {
        try {
            Logger.I(getTag(tag), getMsg(tag, msg));
        } catch (Throwable throwable) {
            //do nothing
        }
    }

    public static void w(String tag, String msg) {
        try {
            Logger.W(getTag(tag), getMsg(tag, msg));
        } catch (Throwable throwable) {
            //do nothing
        }
    }

    public static void e(String tag, String msg) {
        try {
            Logger.E(getTag(tag), getMsg(tag, msg));
        } catch (Throwable throwable) {
            //do nothing
        }
    }

    /**
     * Passes the throwable on so that Logger.E can record it. A failure inside logging is caught
     * under a different name so that it does not shadow the argument.
     */
    public static void e(String tag, String msg, Throwable throwable) {
        try {
            Logger.E(getTag(tag), getMsg(tag, msg), throwable);
        } catch (Throwable t) {
            //do nothing
        }
    }

    public static void p(String tag, String msg) {
        try {
            Logger.P(getTag(tag), getMsg(tag, msg));
        } catch (Throwable throwable) {
            //do nothing
        }
    }

    /**
     * Ignores the caller's tag in module mode, so all entries from this helper share one tag.
     */
    private static String getTag(String originTag) {
        return isModuleTag ? "DiskcacheModule" : originTag;
    }

    /**
     * Example: tag "Lru" with msg "hit" becomes "[Lru]hit", with no space between the prefix and
     * the text.
     */
    private static String getMsg(String originTag, String originMsg) {
        return (isModuleTag ? "[" + originTag + "]" : "") + originMsg;
    }
}
