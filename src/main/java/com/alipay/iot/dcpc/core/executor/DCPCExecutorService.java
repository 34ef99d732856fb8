/*
 * Extends ExecutorService with overloads that take a priority, a delayed schedule keyed by a tag,
 * and submitUrgent. DThreadPoolExecutorService implements it over a ThreadPoolExecutor.
 */
package com.alipay.iot.dcpc.core.executor;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 执行器服务类，是对Java的ExecutorService的封装；
 *
 */
@MpaasClassInfo(ExportJarName="unknown",BundleName="iot-middleware-dynamicrelease",Level="framework",Product="框架")
public interface DCPCExecutorService extends ExecutorService {

    void execute(Runnable command, int priority);

    Future<?> submit(Runnable task, int priority);

    <T> Future<T> submit(Runnable task, T result, int priority);

    <T> Future<T> submit(Callable<T> task, int priority);

    /**
     * DCPCAsynExecTask.schedule passes its task name as tag and TimeUnit.MILLISECONDS as unit.
     */
    void schedule(Runnable task, String tag, long delayMillis, TimeUnit unit);

    Future<?> submitUrgent(Runnable task);
}
