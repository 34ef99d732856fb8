/*
 * A lazily created, shared executor that runs submitted tasks on background threads;
 * KeyboardManager uses it to bind a service again after a disconnect.
 */
package com.alipay.iot.iohub;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class ThreadPoolHelper {

    private static ThreadPoolHelper sInstance;
    /**
     * Because the LinkedBlockingQueue is unbounded, the pool stays at its 10 core threads and
     * extra tasks wait in the queue, so the maximum of 20 and the 60-second keep-alive never come
     * into play.
     */
    private ExecutorService mExecutor = new ThreadPoolExecutor(10, 20, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public static ThreadPoolHelper getInstance() {
        if (sInstance == null) {
            synchronized (ThreadPoolHelper.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPoolHelper();
                }
            }
        }
        return sInstance;
    }

    private ThreadPoolHelper() {
    }

    public void execute(Runnable runnable) {
        // submit wraps the task in a Future that is dropped here, so an exception thrown by the
        // task is held in that Future and not reported.
        mExecutor.submit(runnable);
    }

}
