package com.alipay.iot.middleware.network.api.logging;

/**
 * Sink of {@link BioLog}: one method a level, each given a tag and a message.
 */
public abstract class Logger {

    public abstract int verbose(String tag, String msg);

    public abstract int debug(String tag, String msg);

    public abstract int info(String tag, String msg);

    public abstract int warn(String tag, String msg);

    public abstract int error(String tag, String msg);

    public abstract String getStackTraceString(Throwable tr);

    public int e(String tag, Throwable tr) {
        return error(tag, getStackTraceString(tr));
    }
}
