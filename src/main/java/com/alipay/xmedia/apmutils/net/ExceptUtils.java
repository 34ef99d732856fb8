/*
 * Turns an exception into short text for logs or reports: getExceptionMsg takes the message of the
 * deepest cause through getThrowableCauseMsg and getRootCause, and falls back to the class name
 * and top stack frame when that message is empty.
 */
package com.alipay.xmedia.apmutils.net;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.log.Logger;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class ExceptUtils {
    private ExceptUtils() {
    }

    public static String getExceptionMsg(Exception exception) {
        String exceptionMsg = "";
        if (exception != null) {
            // Any exception while building the text is swallowed, so the caller gets whatever was
            // built so far, at worst an empty string.
            try {
                exceptionMsg = getThrowableCauseMsg(exception);
                // A null or empty root message, such as a bare IOException, gives
                // "java.io.IOException:" followed by its first stack frame, if there is one.
                if (TextUtils.isEmpty(exceptionMsg)) {
                    StackTraceElement[] elements = exception.getStackTrace();
                    exceptionMsg = exception.getClass().getName() + ":";
                    if (elements != null && elements.length > 0) {
                        exceptionMsg = exceptionMsg + elements[0].toString();
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return exceptionMsg;
    }

    public static String getThrowableCauseMsg(Exception exception) {
        if (exception == null) {
            return "";
        }
        Throwable throwable = getRootCause(exception);
        // The root's message may be null and is returned as is; getExceptionMsg treats null like
        // empty.
        return throwable == null ? "" : throwable.getMessage();
    }

    /**
     * Expects a non-null throwable and returns the last link of its cause chain, or the throwable
     * itself when it has no cause.
     */
    public static final Throwable getRootCause(Throwable throwable) {
        Throwable failure = throwable;
        try {
            Throwable cause = throwable.getCause();
            Throwable next = null;
            while (cause != null) {
                next = cause.getCause();
                failure = cause;
                cause = next;
            }
            return failure != null ? failure : throwable;
        } catch (Exception exp) {
            Logger.E("ExceptUtils", "getRootCause exception : " + throwable.toString());
            return throwable;
        }
    }
}
