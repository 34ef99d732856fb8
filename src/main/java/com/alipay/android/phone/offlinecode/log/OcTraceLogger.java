/*
 * Routes log calls to the framework trace logger, which is found by reflection and cached in a
 * static field, and falls back to local formatting when that logger cannot be reached. Each level
 * method first tries to forward through invokeStringArgs or invokeThrowableArgs, and both of these
 * end in invokeRealLogger. Only when that returns false and debugMode is on does the method build
 * a thread-tagged message with the shared buffer. Callers share one instance through getInstance,
 * so the buffer and the debug flag are common to all of them.
 */
package com.alipay.android.phone.offlinecode.log;

import com.alipay.android.phone.offlinecode.utils.ReflectUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.PrintWriter;
import java.io.StringWriter;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class OcTraceLogger {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile OcTraceLogger instance = null;

    /**
     * Reused by formatMessage for every message and cleared before each use.
     */
    public StringBuffer buffer;
    public boolean debugMode = false;

    /**
     * Set only once a lookup succeeds; while it is null, every call repeats the reflective lookup.
     */
    public static Object realLogger = null;

    public OcTraceLogger() {
        this.buffer = new StringBuffer();
    }

    /**
     * Checks once without the lock, then again under the class lock, so two threads racing on
     * first use create only one logger.
     */
    public static OcTraceLogger getInstance() {
        if (instance == null) {
            synchronized (OcTraceLogger.class) {
                if (instance == null) {
                    instance = new OcTraceLogger();
                }
            }
        }
        return instance;
    }

    /**
     * 获取栈信息
     */
    public static String throwableToString(Throwable ex) {
        try {
            if (ex == null) {
                return "";
            }
            Throwable cause;
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            Throwable t = ex;
            // When the throwable has a cause, printing starts at that cause, so the outer
            // exception's own trace is left out; for A caused by B caused by C, it prints B's
            // trace and then C's.
            if (t.getCause() != null) {
                cause = t.getCause();
            } else {
                cause = t;
            }
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            pw.close();
            return sw.toString();
        } catch (Throwable t) {
            // Any failure while building the text yields an empty string instead of an exception
            // from the logger.
            return "";
        }
    }

    /**
     * 设置是否打印debug日志
     */
    public void setDebug(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Prefixes the calling thread's name; msg "ok" on thread main becomes "[main] ok".
     */
    public final String formatMessage(String msg) {
        buffer.setLength(0);
        buffer.append('[').append(Thread.currentThread().getName()).append("] ").append(msg);
        String message = buffer.toString();
        return message;
    }

    // Forwards to the framework's TraceLoggerImpl via reflection; false if it is unavailable
    public final boolean invokeRealLogger(String method, Class[] argClasses, Object[] args) {
        if (realLogger == null) {
            Object baseTraceLogger = ReflectUtils.invokeStaticMethod("com.alipay.mobile.common.logging.api.LoggerFactory",
                    "getTraceLogger", null, null);
            if (baseTraceLogger == null) {
                return false;
            }
            // The lookup result is accepted only when its class name contains TraceLoggerImpl;
            // anything else returns false so that the caller uses its own fallback.
            if (!baseTraceLogger.getClass().getName().contains("TraceLoggerImpl")) {
                return false;
            }
            realLogger = baseTraceLogger;
        }
        // Returns true once the call is dispatched, so the caller skips its fallback.
        ReflectUtils.invokeMethod(realLogger, method, argClasses, args);
        return true;
    }

    /**
     * Pairs the tag and throwable with their parameter types so that reflection can pick the
     * (String, Throwable) overload.
     */
    public final boolean invokeThrowableArgs(String method, String tag, Throwable e) {
        Class[] argClasses = new Class[]{String.class, Throwable.class};
        Object[] args = new Object[]{tag, e};
        return invokeRealLogger(method, argClasses, args);
    }

    public final boolean invokeStringArgs(String method, String tag, String msg) {
        Class[] argClasses = new Class[]{String.class, String.class};
        Object[] args = new Object[]{tag, msg};
        return invokeRealLogger(method, argClasses, args);
    }

    public void info(String tagString, String msg) {
        if (invokeStringArgs("info", tagString, msg)) {
            return;
        }
        if (debugMode) { // if no alipay Logger
            String message = formatMessage(msg);
        }
    }

    /**
     * Unlike the level methods, ignores the forwarding result and has no debugMode fallback.
     */
    public void print(String tagString, String msg) {
        invokeStringArgs("print", tagString, msg);
    }

    public void print(String tagString, Throwable t) {
        invokeThrowableArgs("print", tagString, t);
    }

    public void debug(String tagString, String msg) {
        if (invokeStringArgs("debug", tagString, msg)) {
            return;
        }
        if (debugMode) { // if no alipay Logger
            String message = formatMessage(msg);
        }
    }

    public void verbose(String tagString, String msg) {
        if (invokeStringArgs("verbose", tagString, msg)) {
            return;
        }
        if (debugMode) { // if no alipay Logger
            String message = formatMessage(msg);
        }
    }

    public void warn(String tagString, String msg) {
        if (invokeStringArgs("warn", tagString, msg)) {
            return;
        }
        if (debugMode) { // if no alipay Logger
            String message = formatMessage(msg);
        }
    }

    public void error(String tagString, String msg) {
        if (invokeStringArgs("error", tagString, msg)) {
            return;
        }
        if (debugMode) { // if no alipay Logger
            String message = formatMessage(msg);
        }
    }

    public void warn(String tagString, Throwable t) {
        if (invokeThrowableArgs("warn", tagString, t)) {
            return;
        }
        String stack = throwableToString(t);
        if (debugMode) { // if no alipay Logger
            String message = formatMessage(stack);
        }
    }

    public void error(String tagString, Throwable t) {
        if (invokeThrowableArgs("error", tagString, t)) {
            return;
        }
        String stack = throwableToString(t);
        if (debugMode) { // if no alipay Logger
            String message = formatMessage(stack);
        }
    }

    /**
     * Forwards a three-argument error; the fallback formats only the stack text, not msg.
     */
    public void error(String tagString, String msg, Throwable t) {
        if (invokeRealLogger("error", new Class[]{String.class, String.class, Throwable.class}, new Object[]{tagString, msg, t})) {
            return;
        }
        String stack = throwableToString(t);
        if (debugMode) { // if no alipay Logger
            String message = formatMessage(stack);
        }
    }
}
