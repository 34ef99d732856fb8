/*
 * A lazily created singleton that hands Runnables to one cached thread pool, which reuses idle
 * threads and starts new ones when all are busy.
 */
package com.alipay.bizoperation.framework.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Usage: runs tasks on a shared cached thread pool
 */


@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class VoiceThread {
    private static VoiceThread sInstance;
    private ExecutorService mExecutor;

    private VoiceThread() {
    }

    public static VoiceThread get() {
        if (sInstance == null) {
            synchronized (VoiceThread.class) {
                // Checked again under the class lock, so only one instance is created when threads
                // race past the first check.
                if (sInstance == null) {
                    sInstance = new VoiceThread();
                }
            }
        }
        return sInstance;
    }

    public void run(Runnable runnable) {
        if (mExecutor == null) {
            // The pool is created on the first run call and kept for all later tasks.
            mExecutor = Executors.newCachedThreadPool();
        }
        mExecutor.execute(runnable);
    }

}
