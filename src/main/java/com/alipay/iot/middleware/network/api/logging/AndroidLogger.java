/*
 * Maps each Logger level onto the matching android.util.Log call and returns the int that Log
 * returns.
 */
package com.alipay.iot.middleware.network.api.logging;

import android.util.Log;

/**
 * Logger that writes to the Android log.
 */
public class AndroidLogger extends Logger {

    public AndroidLogger() {
    }

    @Override
    public int verbose(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches the Android
        // log; every level method below does the same.
        return Log.v(tag, String.valueOf(msg));
    }

    @Override
    public int debug(String tag, String msg) {
        return Log.d(tag, String.valueOf(msg));
    }

    @Override
    public int info(String tag, String msg) {
        return Log.i(tag, String.valueOf(msg));
    }

    @Override
    public int warn(String tag, String msg) {
        return Log.w(tag, String.valueOf(msg));
    }

    @Override
    public int error(String tag, String msg) {
        return Log.e(tag, String.valueOf(msg));
    }

    @Override
    public String getStackTraceString(Throwable tr) {
        // BioLog's Throwable overloads get their stack trace text from this method.
        return Log.getStackTraceString(tr);
    }
}
