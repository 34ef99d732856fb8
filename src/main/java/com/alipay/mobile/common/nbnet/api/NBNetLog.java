/*
 * Logging sink installed through NBNetLogFactory; NBNetFactory calls only info for plain messages
 * and the three-argument error for failures, and logs nothing while none is installed.
 */
package com.alipay.mobile.common.nbnet.api;

/** Where NBNet writes its log lines. */
public interface NBNetLog {

    void info(String tag, String msg);

    void verbose(String tag, String msg);

    void printInfo(String tag, String msg);

    void debug(String tag, String msg);

    void warn(String tag, String msg);

    void warn(String tag, Throwable throwable);

    void warn(String tag, String msg, Throwable throwable);

    void error(String tag, String msg);

    void error(String tag, Throwable throwable);

    void error(String tag, String msg, Throwable throwable);

    void printError(String tag, Throwable throwable);
}
