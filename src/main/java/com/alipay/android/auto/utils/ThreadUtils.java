/*
 * Posts runnables to the main thread's looper, either at once or after a delay in milliseconds.
 */
package com.alipay.android.auto.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    public static void runMainLooper(Runnable runnable) {
        runMainLooper(runnable, 0);
    }

    public static void runMainLooper(Runnable runnable, long delay) {
        // A null runnable is dropped; a new Handler per call still posts to the one main Looper's
        // queue.
        if (runnable == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, delay);
    }
}
