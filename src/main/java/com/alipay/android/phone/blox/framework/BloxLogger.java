/*
 * Abstract sink that filters by level before it delegates: subclasses supply verbose, debug, info,
 * warn, error and getStackTraceString, and the short v, d, i, w and e methods forward to them only
 * when the configured level allows. Overloads taking a Throwable append its stack trace text after
 * a newline, or log the trace alone. BloxLog calls d, i, w and e on the installed instance.
 */
package com.alipay.android.phone.blox.framework;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * the interface of blox logger, it should be implemented by user.
 *
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public abstract class BloxLogger {
    /**
     * Levels are ordered integers from 2 to 7; a message passes when LOG_LEVEL is at most the
     * message's own level.
     */
    public final static int VERBOSE = 2;
    public final static int DEBUG   = 3;
    public final static int INFO    = 4;
    public final static int WARN    = 5;
    public final static int ERROR   = 6;
    public final static int ASSERT  = 7;

    /**
     * Starts at VERBOSE, so every level passes until setLogLevel raises it.
     */
    private int LOG_LEVEL           = VERBOSE;

    public abstract int verbose(String tag, String msg);

    public abstract int debug(String tag, String msg);

    public abstract int info(String tag, String msg);

    public abstract int warn(String tag, String msg);

    public abstract int error(String tag, String msg);

    public abstract String getStackTraceString(Throwable tr);

    public int v(String tag, String msg) {
        if (LOG_LEVEL <= VERBOSE) {
            return verbose(tag, msg);
        }
        // -1 means the message was filtered out; otherwise the subclass's return value is passed
        // through.
        return -1;
    }

    public int d(String tag, String msg) {
        if (LOG_LEVEL <= DEBUG) {
            return debug(tag, msg);
        }
        return -1;
    }

    public int i(String tag, String msg) {
        if (LOG_LEVEL <= INFO) {
            return info(tag, msg);
        }
        return -1;
    }

    public int w(String tag, String msg) {
        if (LOG_LEVEL <= WARN) {
            return warn(tag, msg);
        }
        return -1;
    }

    public int e(String tag, String msg) {
        if (LOG_LEVEL <= ERROR) {
            return error(tag, msg);
        }
        return -1;
    }

    public void setLogLevel(int logLevel) {
        // Values outside 2..7 throw RuntimeException and leave the level unchanged. Example: WARN
        // (5) makes d return -1 because 5 > 3, while e still logs because 5 <= 6. ASSERT (7)
        // suppresses all five methods, since none checks a level above ERROR (6).
        if (logLevel < VERBOSE || logLevel > ASSERT) {
            throw new RuntimeException("The level value should between [" + VERBOSE + " , "
                    + ASSERT + "]");
        }
        LOG_LEVEL = logLevel;
    }

    public int v(String tag, String msg, Throwable tr) {
        if (LOG_LEVEL <= VERBOSE) {
            // Example: msg "failed" becomes "failed", then a newline, then the text
            // getStackTraceString returns for tr.
            return verbose(tag, msg + '\n' + getStackTraceString(tr));
        }
        return -1;
    }

    public int d(String tag, String msg, Throwable tr) {
        if (LOG_LEVEL <= DEBUG) {
            return debug(tag, msg + '\n' + getStackTraceString(tr));
        }
        return -1;
    }

    public int i(String tag, String msg, Throwable tr) {
        if (LOG_LEVEL <= INFO) {
            return info(tag, msg + '\n' + getStackTraceString(tr));
        }
        return -1;
    }

    public int w(String tag, String msg, Throwable tr) {
        if (LOG_LEVEL <= WARN) {
            return warn(tag, msg + '\n' + getStackTraceString(tr));
        }
        return -1;
    }

    public int e(String tag, String msg, Throwable tr) {
        if (LOG_LEVEL <= ERROR) {
            return error(tag, msg + '\n' + getStackTraceString(tr));
        }
        return -1;
    }

    public int v(String tag, Throwable tr) {
        if (LOG_LEVEL <= VERBOSE) {
            // These overloads log only the stack trace text, with no message.
            return verbose(tag, getStackTraceString(tr));
        }
        return -1;
    }

    public int d(String tag, Throwable tr) {
        if (LOG_LEVEL <= DEBUG) {
            return debug(tag, getStackTraceString(tr));
        }
        return -1;
    }

    public int i(String tag, Throwable tr) {
        if (LOG_LEVEL <= INFO) {
            return info(tag, getStackTraceString(tr));
        }
        return -1;
    }

    public int w(String tag, Throwable tr) {
        if (LOG_LEVEL <= WARN) {
            return warn(tag, getStackTraceString(tr));
        }
        return -1;
    }

    public int e(String tag, Throwable tr) {
        if (LOG_LEVEL <= ERROR) {
            return error(tag, getStackTraceString(tr));
        }
        return -1;
    }

}
