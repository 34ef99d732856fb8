/*
 * getHandler starts one HandlerThread named "iohub-work" on first use and gives every caller the
 * same Handler; being synchronized, concurrent first calls cannot start two threads.
 */
package com.alipay.iot.iohub;

import android.os.Handler;
import android.os.HandlerThread;

/** The hub client's own worker thread. */
public final class WorkThread {
    private static Handler sHandler;

    private WorkThread() {
    }

    public static synchronized Handler getHandler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("iohub-work");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }
}
