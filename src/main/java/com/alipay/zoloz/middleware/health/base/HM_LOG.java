/*
 * Static logging front end that filters each message by one global minimum level and fans it out
 * to every registered LoggerInterface sink. With no sinks registered, messages go nowhere. Sinks
 * live in a copy-on-write set, so each log call walks a snapshot while other threads add or remove
 * sinks, and adding the same sink twice has no effect.
 */
package com.alipay.zoloz.middleware.health.base;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.deps.LoggerInterface;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public class HM_LOG {
    private static Set<LoggerInterface> loggerSinks = new CopyOnWriteArraySet<>();
    /**
     * This is the minimum level, using android.util.Log's ordering VERBOSE < DEBUG < INFO < WARN <
     * ERROR. A call passes when its own level is at or above this value. With the default DEBUG, v
     * calls are dropped and d, i, w and e pass; setting WARN keeps only w and e.
     */
    private static int sLogLevel = Log.DEBUG;
    private static final String TAG = "HM_LOG";

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static int getLogLevel() {
        return sLogLevel;
    }

    public static void addLoggerSink(LoggerInterface sink) {
        Checker.HM_DEBUG_CHECK(sink != null, "invalid logger interface");
        loggerSinks.add(sink);
    }

    public static void removeLoggerSink(LoggerInterface sink) {
        Checker.HM_DEBUG_CHECK(sink != null, "invalid logger interface");
        loggerSinks.remove(sink);
    }

    public static void v(String tag, String msg) {
        if (Log.VERBOSE >= sLogLevel) {
            for (LoggerInterface sink : loggerSinks) {
                sink.e(tag, msg);
            }
        }
    }

    public static void e(String tag, String msg) {
        if (Log.ERROR >= sLogLevel) {
            for (LoggerInterface sink : loggerSinks) {
                sink.e(tag, msg);
            }
        }
    }

    public static void d(String tag, String msg) {
        if (Log.DEBUG >= sLogLevel) {
            for (LoggerInterface sink : loggerSinks) {
                sink.d(tag, msg);
            }
        }
    }

    public static void i(String tag, String msg) {
        if (Log.INFO >= sLogLevel) {
            for (LoggerInterface sink : loggerSinks) {
                sink.i(tag, msg);
            }
        }
    }

    public static void w(String tag, String msg) {
        if (Log.WARN >= sLogLevel) {
            for (LoggerInterface sink : loggerSinks) {
                sink.w(tag, msg);
            }
        }
    }

    /**
     * Prints the trace, with any causes, into an in-memory writer and returns it as one multi-line
     * string. Checker passes a fresh Throwable here to capture its caller's stack.
     */
    public static String getStackString(Throwable e) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        printWriter.flush();
        return result.toString();
    }
}
