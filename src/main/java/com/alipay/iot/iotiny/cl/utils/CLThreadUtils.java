package com.alipay.iot.iotiny.cl.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The engine's threads: the main thread's handler and one background worker. */
public final class CLThreadUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService SINGLE_POOL = Executors.newSingleThreadExecutor();

    private CLThreadUtils() {
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public static ExecutorService getSinglePool() {
        return SINGLE_POOL;
    }

    /** Runs at once on the main thread, else posts there. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
