package com.alipay.iot.soldetec.api.log;

/**
 * Where the SoldeTec SDK's log lines go; the host sets its own with SoldeTecApi.setLogger.
 */
public interface Logger {
    int verbose(String tag, String msg);

    int debug(String tag, String msg);

    int info(String tag, String msg);

    int warn(String tag, String msg);

    int error(String tag, String msg);
}
