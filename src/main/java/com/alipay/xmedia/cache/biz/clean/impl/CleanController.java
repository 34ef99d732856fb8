/*
 * A single process-wide flag. stop() sets it, start() and reset() clear it, and the delete loops
 * read it before each file, so a stop takes effect after the file in progress.
 */
package com.alipay.xmedia.cache.biz.clean.impl;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Lets a running clean be stopped: strategies poll isInterrupt between files. */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class CleanController {

    private static final CleanController INSTANCE = new CleanController();

    /**
     * volatile so that a stop() from another thread is seen by a loop that is running without a
     * lock.
     */
    private volatile boolean interrupted;

    public static CleanController get() {
        return INSTANCE;
    }

    /**
     * Must be called before a new clean; otherwise a stop left over from the last clean makes the
     * new one end at once.
     */
    public void start() {
        interrupted = false;
    }

    public void stop() {
        interrupted = true;
    }

    public void reset() {
        interrupted = false;
    }

    public boolean isInterrupt() {
        return interrupted;
    }
}
