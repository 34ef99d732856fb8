/*
 * Static logging front end that fans each debug, error or info message out to every registered
 * LoggerInterface sink, and falls back to a BioLog-backed default only while no sink is
 * registered. Sinks are added and removed at runtime through a concurrent set. getStackTraceString
 * renders a throwable as text for log messages.
 */
package com.alipay.iot.middleware.clientaibiz.base;

import com.alipay.iot.middleware.clientaibiz.api.deps.LoggerInterface;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@MpaasClassInfo( ExportJarName="unknown", BundleName="iot-middleware-clientai", Product="业务组件", Level="product")
public class AI_LOG {
    private static final String TAG = "AI_LOG";

    /**
     * Iteration works on a snapshot, so sinks can be added or removed from other threads while a
     * message is being delivered without a ConcurrentModificationException; adding the same sink
     * twice keeps one entry.
     */
    private static final Set<LoggerInterface> loggerSinks = new CopyOnWriteArraySet<>();

    private static LoggerInterface defaultLogger = new DefaultLoggerInterface();

    public static void addLoggerSink(LoggerInterface logger) {
        Checker.AI_DEBUG_CHECK(logger != null, "invalid logger interface");
        loggerSinks.add(logger);
    }

    public static void d(String tag, String msg) {
        Set<LoggerInterface> loggers = loggerSinks;
        // The default logger is used only while the set is empty, so once any sink is registered,
        // messages stop reaching BioLog unless a registered sink forwards them.
        if (loggers.isEmpty()) {
            defaultLogger.d(tag, msg);
        }

        for (LoggerInterface logger : loggers) {
            logger.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Set<LoggerInterface> loggers = loggerSinks;
        if (loggers.isEmpty()) {
            defaultLogger.e(tag, msg);
        }

        for (LoggerInterface logger : loggers) {
            logger.e(tag, msg);
        }
    }

    /**
     * Returns an empty string for null input, and also when any throwable in the cause chain is an
     * UnknownHostException; otherwise it returns the full printed trace of the outermost
     * throwable, including its causes.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        Throwable t = tr;
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, false);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static void i(String tag, String msg) {
        Set<LoggerInterface> loggers = loggerSinks;
        if (loggers.isEmpty()) {
            defaultLogger.i(tag, msg);
        }

        for (LoggerInterface logger : loggers) {
            logger.i(tag, msg);
        }
    }

    public static void removeLoggerSink(LoggerInterface logger) {
        Checker.AI_DEBUG_CHECK(logger != null, "invalid logger interface");
        loggerSinks.remove(logger);
    }

    @MpaasClassInfo( ExportJarName="unknown", BundleName="iot-middleware-clientai", Product="业务组件", Level="product")
    public static class DefaultLoggerInterface implements LoggerInterface {

        /**
         * Private, so AI_LOG's own default field is the only instance.
         */
        private DefaultLoggerInterface() {
        }

        @Override
        public void d(String tag, String msg) {
            BioLog.d(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            BioLog.e(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            BioLog.i(tag, msg);
        }
    }
}
