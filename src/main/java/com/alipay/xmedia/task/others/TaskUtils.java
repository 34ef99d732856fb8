/*
 * Builds a ThreadPoolExecutor from standard pool settings by first asking TaskService.INS for one
 * and, only when that call returns null, constructing a PausableThreadPoolExecutor from the same
 * arguments, so the caller never gets null back unless a call throws.
 */
package com.alipay.xmedia.task.others;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.thread.TaskService;
import com.alipay.xmedia.task.PausableThreadPoolExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class TaskUtils {

    /**
     * Private constructor, since the class only offers a static method.
     */
    private TaskUtils() {}

    public static ThreadPoolExecutor getPausableThreadPoolExecutor(int corePoolSize,
                                                                   int maximumPoolSize,
                                                                   long keepAliveTime,
                                                                   TimeUnit unit,
                                                                   BlockingQueue<Runnable> workQueue,
                                                                   ThreadFactory threadFactory) {
        // The six arguments are forwarded as given; the fallback below reuses the same ones,
        // including the same workQueue and threadFactory objects.
        ThreadPoolExecutor ret = TaskService.INS.getPausableThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                unit,
                workQueue,
                threadFactory);
        if (ret == null) {
            // fall back to a local implementation when the service provides none
            ret = new PausableThreadPoolExecutor(
                    corePoolSize,
                    maximumPoolSize,
                    keepAliveTime,
                    unit,
                    workQueue,
                    threadFactory);
        }
        return ret;
    }
}
