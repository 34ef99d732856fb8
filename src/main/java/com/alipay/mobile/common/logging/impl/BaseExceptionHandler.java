/*
 * Installs itself as the process-wide default uncaught exception handler, remembering the handler
 * it replaced; each crash is written to the Android log and then passed to that earlier handler.
 * One shared instance is created on demand.
 */
package com.alipay.mobile.common.logging.impl;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Catches crashes while the logging is set up: logs them and hands them on. */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class BaseExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static BaseExceptionHandler sInstance;
    private Thread.UncaughtExceptionHandler previous;

    public static synchronized BaseExceptionHandler createInstance() {
        if (sInstance == null) {
            sInstance = new BaseExceptionHandler();
        }
        return sInstance;
    }

    /**
     * Returns null until createInstance has run.
     */
    public static BaseExceptionHandler getInstance() {
        return sInstance;
    }

    public synchronized void setup() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when already installed keeps previous from pointing at this handler, which
        // would forward each crash to itself forever.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /** Gives the default handler back, unless another handler took over meanwhile. */
    public synchronized void takeDown() {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("BaseExceptionHandler", "uncaught in " + thread.getName(), throwable);
        // With no earlier handler the crash is only logged here.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
