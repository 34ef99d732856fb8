/*
 * Holds one process-wide executor with a single worker thread and a queue bounded at 1000 tasks.
 */
package com.alipay.iot.soldetec.api.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
public class ThreadUtils {

    /**
     * When the queue is full, CallerRunsPolicy runs the task on the submitting thread instead of
     * rejecting it.
     */
    private static ExecutorService mSinglePool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(1000),
            new ThreadPoolExecutor.CallerRunsPolicy());

    public static ExecutorService getSinglePool() {
        return mSinglePool;
    }
}
