/*
 * Builds text forms of stack traces for logging: every live thread's frames, one throwable with
 * its cause, the main looper thread, or a bounded array of frame strings. The single-line formats
 * join frames with ">" so that a trace fits in one log entry. getStackTraceMessage builds on
 * getExceptionMessage for both the throwable and its cause.
 */
package com.alipay.zoloz.common.utils;

import android.os.Looper;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "\u5e93")
public class LoggingUtils {
    /**
     * When non-null, each public method hands its arguments to PatchProxy.proxy and returns the
     * proxy's result if isSupported is set; otherwise its body runs.
     */
    public static ChangeQuickRedirect 支Asm;

    public static String getAllStackMsg() {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getAllStackMsg()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Thread names are not written. Each thread contributes its frames one per line, then a
        // blank-line separator, even when it has no frames.
        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        if (allStackTraces != null && allStackTraces.size() > 0) {
            for (Map.Entry entry : allStackTraces.entrySet()) {
                StackTraceElement[] stackTraceElements = (StackTraceElement[]) entry.getValue();
                if (stackTraceElements != null && stackTraceElements.length > 0) {
                    for (StackTraceElement stackTraceElement : stackTraceElements) {
                        stringBuilder.append(stackTraceElement.toString());
                        stringBuilder.append("\n");
                    }
                }
                stringBuilder.append("\n\n\n");
            }
        }
        return stringBuilder.toString();
    }

    public static String getExceptionMessage(Throwable throwable) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{throwable}, null, 支Asm, true, "getExceptionMessage(java.lang.Throwable)", new Class[]{Throwable.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        if (throwable == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(throwable.getClass().getName());
        stringBuffer.append(":");
        // A throwable with no message appends the text "null". For IllegalStateException("bad")
        // thrown at a.B.c(B.java:10), the result is
        // "java.lang.IllegalStateException:bad>a.B.c(B.java:10)>".
        stringBuffer.append(throwable.getMessage());
        stringBuffer.append(">");
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        if (stackTrace != null) {
            for (int i = 0; i < stackTrace.length; i++) {
                stringBuffer.append(stackTrace[i].toString() + ">");
            }
        }
        return stringBuffer.toString();
    }

    public static String getMainLooperStackTraceMessage() {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getMainLooperStackTraceMessage()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Reads the main thread's stack from whichever thread calls this, so the frames are a
        // snapshot. The output is the thread name, ":" and the frames joined by ">".
        Thread thread = Looper.getMainLooper().getThread();
        StackTraceElement[] stackTrace = thread.getStackTrace();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(thread.getName());
        stringBuffer.append(":");
        if (stackTrace != null) {
            for (int i = 0; i < stackTrace.length; i++) {
                stringBuffer.append(stackTrace[i].toString() + ">");
            }
        }
        return stringBuffer.toString();
    }

    public static String[] getStackTraceArray(Exception exception, int limit) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{exception, Integer.valueOf(limit)}, null, 支Asm, true, "getStackTraceArray(java.lang.Exception,int)", new Class[]{Exception.class, Integer.TYPE}, String[].class);
            if (proxy.isSupported) {
                return (String[]) proxy.result;
            }
        }
        StackTraceElement[] stackTrace = exception.getStackTrace();
        // A non-positive limit keeps the whole trace
        int length = limit > 0 ? Math.min(limit, stackTrace.length) : stackTrace.length;
        String[] lines = new String[length];
        int index = 0;
        for (StackTraceElement stackTraceElement : stackTrace) {
            int next = index + 1;
            lines[index] = stackTraceElement.toString();
            // Stops once the array is full, so index never reaches length; a zero-length trace
            // skips the loop and returns an empty array.
            if (next >= length) {
                break;
            }
            index = next;
        }
        return lines;
    }

    public static String getStackTraceMessage(Throwable throwable) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{throwable}, null, 支Asm, true, "getStackTraceMessage(java.lang.Throwable)", new Class[]{Throwable.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String str = "";
        try {
            // A null throwable gives "" here, then getCause() throws NullPointerException, which
            // the empty catch absorbs, so the result is "".
            str = str + getExceptionMessage(throwable);
            if (throwable != throwable.getCause()) {
                // When the cause is null, getExceptionMessage returns "", so the result ends with
                // " >> ".
                str = (str + " >> ") + getExceptionMessage(throwable.getCause());
            }
        } catch (Throwable ignored) {
        }
        return str;
    }
}
