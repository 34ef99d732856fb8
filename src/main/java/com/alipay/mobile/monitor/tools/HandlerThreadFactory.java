/*
 * Starts one HandlerThread named "MonitorTimer" on the first call and hands out a Handler on its
 * looper. The method is synchronized, so concurrent first calls create just one thread, and the
 * thread is never quit.
 */
package com.alipay.mobile.monitor.tools;

import android.os.Handler;
import android.os.HandlerThread;

/** The monitor's shared timer thread. */
public class HandlerThreadFactory {

    private static Handler timerHandler;

    public static synchronized Handler getTimerThreadHandler() {
        if (timerHandler == null) {
            HandlerThread thread = new HandlerThread("MonitorTimer");
            thread.start();
            timerHandler = new Handler(thread.getLooper());
        }
        return timerHandler;
    }
}
