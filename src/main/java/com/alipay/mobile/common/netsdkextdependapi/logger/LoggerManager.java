/*
 * Declares the log sink of the network layer: verbose, debug and info take a tag and a message,
 * while warn and error also accept a Throwable alone or with a message.
 */
package com.alipay.mobile.common.netsdkextdependapi.logger;

/** The log the network SDK writes to. */
public interface LoggerManager {

    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void warn(String tag, Throwable t);

    void warn(String tag, String msg, Throwable t);

    void error(String tag, String msg);

    void error(String tag, Throwable t);

    void error(String tag, String msg, Throwable t);

    void printInfo(String tag, String msg);

    void printError(String tag, Throwable t);
}
