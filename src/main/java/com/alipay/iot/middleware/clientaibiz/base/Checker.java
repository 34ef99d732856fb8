/*
 * Assertion helpers that either throw IllegalStateException or log the failure with a stack trace,
 * depending on GlobalConfig flags read on every call. AI_CHECK is governed by isEnableCheck and
 * AI_DEBUG_CHECK by isEnableDebugCheck. The unreached variants report an unconditional failure
 * through these same paths.
 */
package com.alipay.iot.middleware.clientaibiz.base;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

@MpaasClassInfo( ExportJarName="unknown", BundleName="iot-middleware-clientai", Product="业务组件", Level="product")
public class Checker {
    private static final String TAG = "Checker";

    public static void AI_CHECK(boolean cond) {
        AI_CHECK(cond, "check error");
    }

    public static void AI_CHECK(boolean ok, String msg) {
        if (!ok) {
            if (GlobalConfig.getsInstance().isEnableCheck()) {
                throw new IllegalStateException(msg);
            } else {
                // The Throwable is created here only to capture the current call stack, so the
                // logged trace begins inside Checker and continues up to the failing caller.
                AI_LOG.e(TAG, "AI_CHECK FAILED with msg:[" + msg + "] at " + convertStackTraceToString(new Throwable()));
            }
        }
    }

    public static void AI_CHECK_UNREACHED() {
        AI_CHECK_UNREACHED("should not reach here");
    }

    public static void AI_CHECK_UNREACHED(String msg) {
        AI_CHECK(false, msg);
    }

    public static void AI_DEBUG_CHECK(boolean cond) {
        AI_DEBUG_CHECK(cond, "check_error");
    }

    public static void AI_DEBUG_CHECK(boolean cond, String msg) {
        if (!cond) {
            if (GlobalConfig.getsInstance().isEnableDebugCheck()) {
                throw new IllegalStateException(msg);
            } else {
                AI_LOG.e(TAG, "AI_CHECK FAILED with msg:[" + msg + "] at " + convertStackTraceToString(new Throwable()));
            }
        }
    }

    /**
     * Unlike the message overload, this does nothing at all when debug checks are off: it neither
     * throws nor logs.
     */
    public static void AI_DEBUG_CHECK_UNREACHED() {
        if (GlobalConfig.getsInstance().isEnableDebugCheck()) {
            AI_DEBUG_CHECK_UNREACHED("debug check failed: should not reach here");
        }
    }

    public static void AI_DEBUG_CHECK_UNREACHED(String msg) {
        if (GlobalConfig.getsInstance().isEnableDebugCheck()) {
            // Routes through AI_CHECK, so with debug checks on it throws only if isEnableCheck is
            // also true; otherwise the failure is just logged.
            AI_CHECK(false, msg);
        } else {
            AI_LOG.e(TAG, "!AI_DEBUG_CHECK_UNREACHED check error with msg [" + msg + "] at " + AI_LOG.getStackTraceString(new Throwable()));
        }
    }
    /**
     * StringWriter.close declares IOException, so the catch is required for compilation even
     * though closing a StringWriter has no effect; the text is read before the resources close.
     */
    private static String convertStackTraceToString(Throwable throwable) {
        String result;
        try (StringWriter sw = new StringWriter(); PrintWriter pw = new PrintWriter(sw)) {
            throwable.printStackTrace(pw);
            result = sw.toString();
        } catch (IOException ioe) {
            throw new IllegalStateException(ioe);
        }
        return result;
    }

}
