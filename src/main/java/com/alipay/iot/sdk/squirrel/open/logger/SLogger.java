/*
 * Routes all logging through one replaceable static Logger held in sLogger. By default it is a
 * SystemLogger that writes to the Android log under the tag SSquirrel, turning the caller's tag,
 * message and throwable into one line with build(). setLogger swaps in a LoggerWrapper that feeds
 * a supplied logger and, while sDebug is true, the default one too. setDebug and setProcessName
 * also hand their value to IpcLogger. Each method first asks PatchProxy about redirectTarget; when
 * that reports the call supported, the method returns at once, or returns the proxy's result,
 * instead of running its body.
 */
package com.alipay.iot.sdk.squirrel.open.logger;

import android.os.Looper;
import android.util.Log;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.okipc.api.logger.IpcLogger;

public class SLogger {
    public static final String TAG = "SSquirrel";
    /**
     * Checked at the start of every static method of SLogger; while it is null, each method runs
     * its own body.
     */
    public static ChangeQuickRedirect redirectTarget;

    /**
     * Null until setProcessName is called; while it is non-null, build() puts it in parentheses at
     * the front of every line.
     */
    private static String sProcessName = null;
    /**
     * Logs to the Android log under TAG. It is the active logger at start, the fallback when
     * setLogger gets null, and the debug copy inside LoggerWrapper.
     */
    private static final Logger DEFAULT_LOGGER = new SystemLogger(TAG);
    /**
     * Never null, because setLogger maps null to DEFAULT_LOGGER, so the forwarding methods below
     * need no null check.
     */
    private static Logger sLogger = DEFAULT_LOGGER;
    /**
     * Starts true. LoggerWrapper reads it on every call, so a change takes effect on the next
     * message without calling setLogger again; SystemLogger on its own ignores it.
     */
    private static boolean sDebug = true;

    /**
     * A null logger restores the default. A non-null one is wrapped together with DEFAULT_LOGGER,
     * never with the previous sLogger, so repeated calls replace the logger rather than stacking
     * wrappers.
     */
    public static void setLogger(final Logger logger) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{logger}, null, redirectTarget, true, "setLogger(com.alipay.iot.sdk.squirrel.open.logger.SLogger$Logger)", new Class[]{Logger.class}, Void.TYPE).isSupported) {
            return;
        }
        sLogger = logger == null ? DEFAULT_LOGGER : new LoggerWrapper(logger, DEFAULT_LOGGER);
    }

    public static void setDebug(boolean enable) {
        // The boolean is handed to the proxy as a byte, 1 for true and 0 for false.
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{(byte) (enable ? 1 : 0)}, null, redirectTarget, true, "setDebug(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        sDebug = enable;
        // sDebug is already set before this call, so any Throwable from IpcLogger, including a
        // linkage error if that class cannot be loaded, is dropped without undoing the local flag.
        try {
            IpcLogger.setDebug(enable);
        } catch (Throwable ignore) {
        }
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setProcessName(String name) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{name}, null, redirectTarget, true, "setProcessName(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only lines built after this call carry the new name; passing null drops the prefix
        // again.
        sProcessName = name;
        try {
            IpcLogger.setProcessName(name);
        } catch (Throwable ignore) {
        }
    }

    /**
     * A null tag makes build() leave out the bracketed tag, so the line holds only the process
     * name and message.
     */
    public static void d(String message) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{message}, null, redirectTarget, true, "d(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        sLogger.d(null, message);
    }

    public static void d(String tag, String message) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{tag, message}, null, redirectTarget, true, "d(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        sLogger.d(tag, message);
    }

    public static void v(String tag, String message) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{tag, message}, null, redirectTarget, true, "v(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        sLogger.v(tag, message);
    }

    public static void i(String message) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{message}, null, redirectTarget, true, "i(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        sLogger.i(null, message);
    }

    public static void i(String tag, String message) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{tag, message}, null, redirectTarget, true, "i(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        sLogger.i(tag, message);
    }

    /**
     * Tag and message are both null, so build() yields the process name prefix, if set, followed
     * by a space and the stack trace.
     */
    public static void w(Throwable tr) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{tr}, null, redirectTarget, true, "w(java.lang.Throwable)", new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        sLogger.w(null, null, tr);
    }

    public static void w(String message) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{message}, null, redirectTarget, true, "w(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        sLogger.w(null, message, null);
    }

    public static void w(String tag, String message) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{tag, message}, null, redirectTarget, true, "w(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        sLogger.w(tag, message, null);
    }

    public static void w(String tag, String message, Throwable tr) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{tag, message, tr}, null, redirectTarget, true, "w(java.lang.String,java.lang.String,java.lang.Throwable)", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        sLogger.w(tag, message, tr);
    }

    public static void w(String tag, Throwable tr) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{tag, tr}, null, redirectTarget, true, "w(java.lang.String,java.lang.Throwable)", new Class[]{String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        sLogger.w(tag, null, tr);
    }

    public static void e(Throwable tr) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{tr}, null, redirectTarget, true, "e(java.lang.Throwable)", new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        sLogger.e(null, null, tr);
    }

    public static void e(String message) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{message}, null, redirectTarget, true, "e(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        sLogger.e(null, message, null);
    }

    public static void e(String tag, String message, Throwable tr) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{tag, message, tr}, null, redirectTarget, true, "e(java.lang.String,java.lang.String,java.lang.Throwable)", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        sLogger.e(tag, message, tr);
    }

    public static void e(String tag, String message) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{tag, message}, null, redirectTarget, true, "e(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        sLogger.e(tag, message, null);
    }

    public static void e(String tag, Throwable tr) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{tag, tr}, null, redirectTarget, true, "e(java.lang.String,java.lang.Throwable)", new Class[]{String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        sLogger.e(tag, null, tr);
    }

    /**
     * Returns the proxy's result when it reports the call supported, otherwise delegates to
     * Log.getStackTraceString.
     */
    public static String getStackTraceString(Throwable tr) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tr}, null, redirectTarget, true, "getStackTraceString(java.lang.Throwable)", new Class[]{Throwable.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return Log.getStackTraceString(tr);
    }

    /**
     * Creating an Exception here captures the current call stack, so the logged trace starts at
     * this method; the trace text is sent as the message at error level.
     */
    public static void printStackTrace(String tag) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{tag}, null, redirectTarget, true, "printStackTrace(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        e(tag, getStackTraceString(new Exception()));
    }

    public static String getMainThreadStackTraceMessage() {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "getMainThreadStackTraceMessage()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Looks up the main looper's thread rather than the current one, so this reports the main
        // thread's stack from whichever thread calls it.
        Thread mainThread = Looper.getMainLooper().getThread();
        StackTraceElement[] stackTrace = mainThread.getStackTrace();
        StringBuffer sb = new StringBuffer();
        // The result is the thread name, a colon, then every frame followed by '>'; two frames A
        // and B give name:A>B>, with '>' after the last frame too.
        sb.append(mainThread.getName());
        sb.append(":");
        // A null array leaves just the name and the colon.
        if (stackTrace != null) {
            for (int i = 0; i < stackTrace.length; i++) {
                sb.append(stackTrace[i].toString() + ">");
            }
        }
        return sb.toString();

    }

    /**
     * Public, so other code can format lines the same way. Parts appear in a fixed order and any
     * null part is skipped: process name in parentheses, tag in brackets, then message and stack
     * trace, each after one space. With process p, tag T, message hi and no throwable the result
     * is (p)[T] hi; with every part null it is an empty string.
     */
    public static String build(String tag, String message, Throwable tr) {
        if (redirectTarget != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag, message, tr}, null, redirectTarget, true, "build(java.lang.String,java.lang.String,java.lang.Throwable)", new Class[]{String.class, String.class, Throwable.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        StringBuilder logBuilder = new StringBuilder();
        if (sProcessName != null) {
            logBuilder.append("(").append(sProcessName).append(")");
        }

        if (tag != null) {
            logBuilder.append("[").append(tag).append("]");
        }

        // With no process name and no tag the line begins with this space, so d("hi") alone
        // produces " hi".
        if (message != null) {
            logBuilder.append(" ").append(message);
        }

        if (tr != null) {
            logBuilder.append(" ").append(Log.getStackTraceString(tr));
        }
        return logBuilder.toString();
    }

    /**
     * Sink for log calls: d, v and i carry no throwable while w and e do, and SLogger passes null
     * for any part the caller left out.
     */
    public interface Logger {
        void d(String tag, String message);

        void v(String tag, String message);

        void i(String tag, String message);

        void w(String tag, String message, Throwable tr);

        void e(String tag, String message, Throwable tr);
    }

    /**
     * Fans each call out to two loggers: the debug logger first, only while sDebug is true, then
     * the main logger on every call.
     */
    public static class LoggerWrapper implements Logger {
        public static ChangeQuickRedirect redirectTarget;

        /**
         * Receives every message whatever sDebug says.
         */
        private final Logger mLogger;
        /**
         * Set to DEFAULT_LOGGER by setLogger; it gets messages only while sDebug is true.
         */
        private final Logger mDebugLogger;

        public LoggerWrapper(Logger logger, Logger debugLogger) {
            mLogger = logger;
            mDebugLogger = debugLogger;
        }

        @Override
        public void d(String tag, String message) {
            if (redirectTarget != null && PatchProxy.proxy(new Object[]{tag, message}, this, redirectTarget, false, "d(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Read from the outer class on each call, so setDebug(false) silences the debug copy
            // at once. If the debug logger throws, mLogger is skipped for that message.
            if (sDebug) {
                mDebugLogger.d(tag, message);
            }
            mLogger.d(tag, message);
        }

        @Override
        public void v(String tag, String message) {
            if (redirectTarget != null && PatchProxy.proxy(new Object[]{tag, message}, this, redirectTarget, false, "v(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (sDebug) {
                mDebugLogger.v(tag, message);
            }
            mLogger.v(tag, message);
        }

        @Override
        public void i(String tag, String message) {
            if (redirectTarget != null && PatchProxy.proxy(new Object[]{tag, message}, this, redirectTarget, false, "i(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (sDebug) {
                mDebugLogger.i(tag, message);
            }
            mLogger.i(tag, message);
        }

        @Override
        public void w(String tag, String message, Throwable tr) {
            if (redirectTarget != null && PatchProxy.proxy(new Object[]{tag, message, tr}, this, redirectTarget, false, "w(java.lang.String,java.lang.String,java.lang.Throwable)", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
                return;
            }
            if (sDebug) {
                mDebugLogger.w(tag, message, tr);
            }
            mLogger.w(tag, message, tr);
        }

        @Override
        public void e(String tag, String message, Throwable tr) {
            if (redirectTarget != null && PatchProxy.proxy(new Object[]{tag, message, tr}, this, redirectTarget, false, "e(java.lang.String,java.lang.String,java.lang.Throwable)", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
                return;
            }
            if (sDebug) {
                mDebugLogger.e(tag, message, tr);
            }
            mLogger.e(tag, message, tr);
        }
    }

    /**
     * Writes to android.util.Log under one fixed Android tag; the caller's tag goes into the
     * message text through build() instead.
     */
    public static class SystemLogger implements Logger {
        public static ChangeQuickRedirect redirectTarget;

        private final String mTag;

        public SystemLogger(String tag) {
            mTag = tag;
        }

        @Override
        public void d(String tag, String message) {
            if (redirectTarget != null && PatchProxy.proxy(new Object[]{tag, message}, this, redirectTarget, false, "d(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // With no process name set, d("Net", "up") on the default instance logs [Net] up under
            // the tag SSquirrel.
            Log.d(mTag, build(tag, message, null));
        }

        @Override
        public void v(String tag, String message) {
            if (redirectTarget != null && PatchProxy.proxy(new Object[]{tag, message}, this, redirectTarget, false, "v(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            Log.v(mTag, build(tag, message, null));
        }

        @Override
        public void i(String tag, String message) {
            if (redirectTarget != null && PatchProxy.proxy(new Object[]{tag, message}, this, redirectTarget, false, "i(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            Log.i(mTag, build(tag, message, null));
        }

        @Override
        public void w(String tag, String message, Throwable tr) {
            if (redirectTarget != null && PatchProxy.proxy(new Object[]{tag, message, tr}, this, redirectTarget, false, "w(java.lang.String,java.lang.String,java.lang.Throwable)", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
                return;
            }
            // The throwable is folded into the message text by build(), so Log.w receives a single
            // string rather than a separate throwable.
            Log.w(mTag, build(tag, message, tr));
        }

        @Override
        public void e(String tag, String message, Throwable tr) {
            if (redirectTarget != null && PatchProxy.proxy(new Object[]{tag, message, tr}, this, redirectTarget, false, "e(java.lang.String,java.lang.String,java.lang.Throwable)", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
                return;
            }
            // Same folding as w; a call with only a throwable and no process name logs a leading
            // space followed by the trace.
            Log.e(mTag, build(tag, message, tr));
        }
    }
}
