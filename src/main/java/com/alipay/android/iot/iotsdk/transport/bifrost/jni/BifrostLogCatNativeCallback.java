/*
 * Routes log lines from the native layer to an app-supplied BifrostLogCatCallback by level name,
 * and falls back to LogUtil when none is set. The callback sits in a public static field, so the
 * one assigned last receives all later lines.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.jni;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostLogCatCallback;
import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class BifrostLogCatNativeCallback {
    static final String LVL_DEBUG = "DEBUG";
    static final String LVL_ERROR = "ERROR";
    static final String LVL_FATAL = "FATAL";
    static final String LVL_INF = "INFO";
    static final String LVL_VERBOSE = "VERBOSE";
    static final String LVL_WARN = "WARN";
    public static BifrostLogCatCallback bifrostLogCatCallback = null;

    /**
     * With no callback, every level goes to
     * LogUtil.info with the level prefixed, e.g. "[WARN] msg". Callback exceptions are logged,
     * never thrown.
     */
    public static void log(String level, String tag, String msg) {
        // String concatenation turns a null level or msg into "null", e.g. "[null] null".
        if (bifrostLogCatCallback == null) {
            LogUtil.info(tag, "[" + level + "] " + msg);
            return;
        }
        try {
            // Levels match case-sensitively, so "warn" or any unknown level falls through to info.
            if ("VERBOSE".equals(level)) {
                bifrostLogCatCallback.verbose(tag, msg);
            } else if ("DEBUG".equals(level)) {
                bifrostLogCatCallback.debug(tag, msg);
            } else if ("INFO".equals(level)) {
                bifrostLogCatCallback.info(tag, msg);
            } else if ("WARN".equals(level)) {
                bifrostLogCatCallback.warn(tag, msg);
            } else if ("ERROR".equals(level)) {
                bifrostLogCatCallback.error(tag, msg);
            } else if ("FATAL".equals(level)) {
                bifrostLogCatCallback.fatal(tag, msg);
            } else {
                // A null level also lands here, since the literal-first equals calls never throw
                // on null.
                bifrostLogCatCallback.info(tag, msg);
            }
        } catch (Throwable th) {
            // The tag here is a fixed class name rather than the caller's tag, so these failures
            // appear under this class.
            LogUtil.error("BifrostLogCatNativeCallback", "[log] Exception: " + th.toString());
        }
    }
}
