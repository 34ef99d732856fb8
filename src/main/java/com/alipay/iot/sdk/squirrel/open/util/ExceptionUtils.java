/*
 * Formats a throwable and its direct cause into one bounded line of text, and sends crash reports
 * to another component as an Android broadcast. The Throwable overload of reportCrash first
 * flattens the exception with getStackTraceMessage. That method calls getExceptionMessage once for
 * the throwable and once for its cause. The String overload then adds the process name and boot
 * type from the Squirrel singleton, attaches the result as intent extras and sends the broadcast.
 */
package com.alipay.iot.sdk.squirrel.open.util;

import android.content.Context;
import android.content.Intent;

import com.alipay.iot.sdk.squirrel.open.Squirrel;
import com.alipay.iot.sdk.squirrel.open.logger.SLogger;

public class ExceptionUtils {


    /**
     * 记录堆栈的最大体积
     */
    private static final int MAX_RECORD_STACK_SIZE = 20;

    public static String getStackTraceMessage(Throwable throwable) {
        return getStackTraceMessage(throwable, MAX_RECORD_STACK_SIZE);
    }

    /**
     * Any exception during formatting is swallowed, and the text built so far is returned; a null
     * throwable therefore gives an empty string. Only one cause level is followed, not the whole
     * cause chain.
     */
    public static String getStackTraceMessage(Throwable throwable, int maxRecordSize) {
        String ret = "";
        try {
            ret += getExceptionMessage(throwable, maxRecordSize);
            if (throwable != throwable.getCause()) {
                ret += " >> ";
                ret += getExceptionMessage(throwable.getCause(), maxRecordSize);
            }
        } catch (Throwable neverMind) {
        }

        return ret;
    }

    private static String getExceptionMessage(Throwable throwable, int maxRecordSize) {
        if (throwable == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(throwable.getClass().getName());
        stringBuffer.append(":");
        stringBuffer.append(throwable.getMessage());
        stringBuffer.append(">");
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        // The output looks like "java.io.IOException:boom>frame1>frame2>"; for a trace of 50
        // frames with maxRecordSize 20, only the top 20 frames are written.
        int stackDepth = Math.min(stackTraceElements.length, maxRecordSize);
        if (stackTraceElements != null && stackTraceElements.length > 0) {
            for (int i = 0; i < stackDepth; i++) {
                stringBuffer.append(stackTraceElements[i].toString() + ">");
            }
        }
        return stringBuffer.toString();
    }

    public static void reportCrash(String message, Throwable throwable) {
        // A null throwable becomes a null stack trace, so the report carries no stackTrace extra.
        reportCrash(message, throwable == null ? null : getStackTraceMessage(throwable));
    }

    public static void reportCrash(String message, String stackTrace) {
        Context context = Squirrel.get().getContext();
        // Without a context nothing can be broadcast, so the report is dropped silently.
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent("com.alipay.iot.ic.REPORT_CRASH");
            // The receiver gets the message as processName:bootType:message, and any failure while
            // building or sending the intent is only logged as a warning.
            message = Squirrel.get().getProcessName() + ":" + Squirrel.get().getBootType() + ":" + message;
            intent.putExtra("message", message);
            if (stackTrace != null) {
                intent.putExtra("stackTrace", stackTrace);
            }
            intent.putExtra("packageName", "squirrel");
            intent.putExtra("version", AppUtils.getVersionName());
            context.sendBroadcast(intent);
        } catch (Throwable throwable) {
            SLogger.w(throwable);
        }
    }
}
