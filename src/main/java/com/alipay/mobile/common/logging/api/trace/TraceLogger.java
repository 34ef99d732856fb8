/*
 * Trace logging contract with one method per level, from verbose to error; warn and error also
 * take a throwable, with or without a message.
 */
package com.alipay.mobile.common.logging.api.trace;

/**
 * The program's trace log, one method a level.
 */
public interface TraceLogger {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void warn(String tag, Throwable t);

    void warn(String tag, String msg, Throwable t);

    void error(String tag, String msg);

    void error(String tag, Throwable t);

    void error(String tag, String msg, Throwable t);
}
